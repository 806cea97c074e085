/*
 * Runs the code-confirmation step of a phone login. Once the screen is ready it asks the presenter
 * to load data for the phone number from the arguments. It then redraws from each
 * AuthConfirmViewState pushed into onDataChanged and keeps that state in `state`, which the text
 * watcher, title, hint and timer helpers all read. Typing a code of exactly `state.codeLength`
 * characters calls presenter.sendCode. The ConfirmSmsView callbacks then either animate and finish
 * the activity with a result, or show an error. A deep link passed to handleAuthUri fills the
 * field and so goes through the same watcher path.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ConfirmSmsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ConfirmSmsView
import com.elsanor.mobifitnessdemo.mvp.viewstate.AuthConfirmViewState
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startAuthTypeSelection
import com.elsanor.mobifitnessdemo.ui.common.startWebExternal
import com.elsanor.mobifitnessdemo.ui.utils.KeyboardHelper
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.ColorProcessor
import com.elsanor.mobifitnessdemo.utils.ErrorUtils
import com.elsanor.mobifitnessdemo.utils.LogHelper
import com.elsanor.mobifitnessdemo.views.RepeatConfirmSmsTimer
import org.joda.time.DateTime
import org.joda.time.Duration

class ConfirmSmsFragment : DesignMvpFragment<ConfirmSmsView, ConfirmSmsPresenter>(), ConfirmSmsView{

    companion object {
        const val TAG = "ConfirmSmsFragment"

        private const val PARAM_PHONE = "param_phone"
        private const val EXTRA_CARD = "card"

        /**
         * Merges the caller's params over the screen-name argument bundle, so keys in params
         * replace keys of the same name. Pass a bundle from withParams so getPhone can find the
         * phone.
         */
        fun newInstance(screenName: String, params: Bundle?): ConfirmSmsFragment {
            val fragment = ConfirmSmsFragment()
            fragment.arguments = DesignFragment.getArgBundle(screenName).apply {
                params?.let {
                    this.putAll(it)
                }
            }
            return fragment
        }

        /**
         * Writes into the given bundle itself when one is passed and does not copy it. The phone
         * is stored under PARAM_PHONE, the key getPhone reads.
         */
        fun withParams(params: Bundle? = null, phone: String): Bundle {
            val paramsBundle = params ?: Bundle()
            paramsBundle.putString(PARAM_PHONE, phone)

            return paramsBundle
        }

        /**
         * Reads the card string that onRegistrationRequired puts in the result intent. Returns
         * null when the intent is null or has no such extra.
         */
        fun getExtraData(intent: Intent?) =
            intent?.getStringExtra(EXTRA_CARD)
    }

    /**
     * These are nullable because they are only set between onViewCreated and onDestroyView, which
     * is why onDataChanged reaches them through safe calls.
     */
    private var confirmSmsContentContainer : View?= null
    private var confirmSmsFormContainer : View?= null
    private var confirmSmsPrepareView: View?= null

    /**
     * At most one timer runs at a time, because updateTimerState and onGetSmsError cancel the
     * current one before changing it.
     */
    private var confirmSmsTimer : RepeatConfirmSmsTimer?= null

    /**
     * Starts as EMPTY until the presenter delivers data. Its codeLength sets when the text watcher
     * truncates input or sends the code.
     */
    private var state : AuthConfirmViewState = AuthConfirmViewState.EMPTY

    /**
     * View references are dropped and the timer is cancelled so the fragment holds no views after
     * its view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        confirmSmsContentContainer = null
        confirmSmsFormContainer = null
        confirmSmsPrepareView = null
        confirmSmsTimer?.cancel()
        confirmSmsTimer = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        KeyboardHelper().setFragment(this).setLifecycleOwner(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        confirmSmsContentContainer = view.findViewById(R.id.confirmSmsContentContainer)
        confirmSmsFormContainer = view.findViewById(R.id.confirmSmsFormContainer)
        confirmSmsPrepareView = view.findViewById(R.id.confirmSmsPrepareView)

        // The color list comes from palette.link and is applied to the resend label. The label
        // starts disabled; only updateTimerState or onGetSmsError enable it.
        val colorStates = ColorProcessor(view.context).getColorStateListWithAlphaStates(palette.link)
        // The result icon starts transparent and the progress bar gone. The code-entry path and
        // onConfirmSuccess bring them back.
        requireView().findViewById<AppIconView>(R.id.confirmSmsResultView).alpha = 0.0f
        requireView().findViewById<AppProgressBar4>(R.id.confirmSmsProgressBar).visibility = View.GONE

        requireView().findViewById<AppTextView4>(R.id.smsConfirmResendLabel).isEnabled = false
        requireView().findViewById<AppTextView4>(R.id.smsConfirmResendLabel).setTextColor(colorStates)
        // Tapping the enabled label opens the auth type selection instead of re-sending a code on
        // this screen.
        requireView().findViewById<AppTextView4>(R.id.smsConfirmResendLabel).setOnClickListener {
            startAuthTypeSelection()
        }
        initConfirmSmsPasswordField()
    }

    private fun getPhone() : String{
        // Falls back to an empty string when there are no arguments or no phone, so loadData and
        // the deep-link comparison then work with "".
        return arguments?.getString(PARAM_PHONE) ?: ""
    }

    private fun initConfirmSmsPasswordField() {

        requireView().findViewById<AppMaterialEditText4>(R.id.confirmSmsPasswordField)
            .addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    val text = s ?: ""

                    // Cut input down to the code length; send the code once it is complete
                    if (text.length > state.codeLength) {
                        // setText fires this watcher again. With codeLength 4, pasting "123456" is
                        // cut to "1234", and that second call takes the equal branch and sends the
                        // code.
                        requireView().findViewById<AppMaterialEditText4>(R.id.confirmSmsPasswordField).setText(
                            text.take(state.codeLength)
                        )
                        // The cursor is moved to the end of the truncated text so that typing
                        // continues after the last digit.
                        requireView().findViewById<AppMaterialEditText4>(R.id.confirmSmsPasswordField).setSelection(
                            requireView().findViewById<AppMaterialEditText4>(R.id.confirmSmsPasswordField).text?.length ?: 0
                        )
                    }else if (text.length == state.codeLength) {
                        // Any running icon animation is cancelled and the icon made transparent
                        // again, so a retry after an error does not still show the previous
                        // result. The bar then fades in over 100 ms.
                        requireView().findViewById<AppProgressBar4>(R.id.confirmSmsProgressBar).visibility = View.VISIBLE
                        requireView().findViewById<AppIconView>(R.id.confirmSmsResultView).animation?.cancel()
                        requireView().findViewById<AppIconView>(R.id.confirmSmsResultView).alpha = 0.0f

                        requireView().findViewById<AppProgressBar4>(R.id.confirmSmsProgressBar)
                            .animate()
                            .setInterpolator(AccelerateInterpolator())
                            .setDuration(100)
                            .alpha(1.0f)

                        presenter.sendCode(text.toString())
                    }
                }
            })

    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Loading is keyed by the argument phone, and focus goes to the code field straight away.
        presenter.loadData(getPhone())
        requireView().findViewById<AppMaterialEditText4>(R.id.confirmSmsPasswordField).requestFocus()
    }

    override fun onDataChanged(data: AuthConfirmViewState) {
        // Each view rule below depends only on data.state. For example, "state_no_variants" shows
        // the content, hides the prepare view and the form, and the title becomes the
        // no-auth-types message.
        state = data

        confirmSmsContentContainer?.let {
            it.visibility = if (data.state != "state_prepare") View.VISIBLE else View.GONE
        }

        confirmSmsPrepareView?.let {
            it.visibility = if (data.state == "state_prepare") View.VISIBLE else View.GONE
        }

        confirmSmsFormContainer?.let {
            it.visibility = if (data.state != "state_no_variants") View.VISIBLE else View.GONE
        }

        requireView().findViewById<AppTextView4>(R.id.confirmSmsTitleView).text = getTitleText()
        requireView().findViewById<AppMaterialEditText4>(R.id.confirmSmsPasswordField).hint = getCodeFieldHintText()
        // The field is disabled and the progress bar shown while loading, so no code can be typed
        // during a request.
        requireView().findViewById<AppMaterialEditText4>(R.id.confirmSmsPasswordField).isEnabled = !data.isLoading
        requireView().findViewById<AppProgressBar4>(R.id.confirmSmsProgressBar).visibility = if (data.isLoading == true) View.VISIBLE else View.GONE
        requireView().findViewById<AppTextView4>(R.id.smsConfirmResendLabel).text = getCodeNotReceivedText()

        // The timer is rebuilt on every state change, because resendAllowedAt may differ in each
        // new state.
        updateTimerState()

        // The presenter is told only when startWebExternal reports success. If the link cannot be
        // opened, the navigation flag stays as the presenter left it. When no navigation is
        // needed, focus returns to the field if it is enabled.
        if(data.telegramBotNavigationIsNeeded) {
            activity?.let {
                if(it.startWebExternal(data.telegramBotLink)){
                    presenter.onTelegramBotNavigated()
                }
            }
        }else if (requireView().findViewById<AppMaterialEditText4>(R.id.confirmSmsPasswordField).isEnabled) {
            requireView().findViewById<AppMaterialEditText4>(R.id.confirmSmsPasswordField).requestFocus()
        }
    }

    private fun getTitleText() : String {
        // States that match no branch leave the text empty. A present exception is still appended,
        // so the title can then start with the two line breaks.
        var text = ""

        when(state.state) {
            "state_form_telegram" ->
                text = getString(R.string.screen_auth_confirmation_telegram_note_template)
            "state_form_whatsapp" ->
                text = getString(R.string.screen_auth_confirmation_whatsapp_note_template, state.phone)
            "state_form_call" ->
                text = getString(R.string.screen_auth_confirmation_call_note_template, state.phone)
            "state_form_sms" ->
                text = getString(R.string.screen_auth_confirmation_cms_note_template, state.phone)
            "state_no_variants" ->
                text = spellingResHelper.getString(R.string.message_no_auth_types)
        }

        if (state.exception != null) {
            text += "\n\n" + ErrorUtils.getErrorMessageText(state.exception, spellingResHelper)
        }

        return text
    }

    /**
     * Only the call variant formats the code length into the hint; every other state uses the
     * plain hint.
     */
    private fun getCodeFieldHintText() =
        if(state.state == "state_form_call") {
            getString(R.string.screen_auth_confirmation_call_code_field_hint, state.codeLength)
        }else {
            getString(R.string.screen_auth_confirmation_code_field_hint)
        }

    private fun getCodeNotReceivedText() =
        if(state.state == "state_form_call") {
            getString(R.string.screen_auth_confirmation_call_code_not_recieved)
        }else {
            getString(R.string.screen_auth_confirmation_code_not_recieved)
        }

    private fun updateTimerState() {

        confirmSmsTimer?.cancel()
        // The timeout is the time in milliseconds from now to resendAllowedAt, clamped at 0. A
        // moment 30 s ahead gives 30000, which shows the timer view, disables the label and starts
        // the timer. A moment in the past clamps to 0, which hides the timer view and enables the
        // label.
        val timeout = Duration(
            DateTime.now(),
            state.resendAllowedAt
        ).millis.coerceAtLeast(0)

        if (timeout <=0) {
            requireView().findViewById<AppTextView4>(R.id.confirmSmsResendTimerView).visibility = View.GONE
            requireView().findViewById<AppTextView4>(R.id.smsConfirmResendLabel).isEnabled = true
        } else {
            requireView().findViewById<AppTextView4>(R.id.confirmSmsResendTimerView).visibility = View.VISIBLE
            requireView().findViewById<AppTextView4>(R.id.smsConfirmResendLabel).isEnabled = false
            confirmSmsTimer = createRepeatConfirmTimer(timeout)
            confirmSmsTimer?.start()
        }
    }

    /**
     * The timer is given both text views and the warning and link colors. Creating it does not
     * start it; updateTimerState calls start afterwards.
     */
    private fun createRepeatConfirmTimer(timeout: Long) =
        RepeatConfirmSmsTimer(
            requireView().findViewById<AppTextView4>(R.id.smsConfirmResendLabel),
            requireView().findViewById<AppTextView4>(R.id.confirmSmsResendTimerView),
            timeout,
            palette.warning,
            palette.link
        )

    /**
     * The progress bar fades out over 200 ms, and the icon fades in over 500 ms after a 200 ms
     * delay. finishWithSuccess runs only from the icon animation's end action, so the activity
     * closes about 700 ms after this call.
     */
    override fun onConfirmSuccess() {

        requireView().findViewById<AppProgressBar4>(R.id.confirmSmsProgressBar).animate()
            .setInterpolator(AccelerateInterpolator())
            .setDuration(200)
            .alpha(0.0f)

        requireView().findViewById<AppIconView>(R.id.confirmSmsResultView).animate()
            .setInterpolator(DecelerateInterpolator())
            .setStartDelay(200)
            .setDuration(500)
            .alpha(1.0f)
            .withEndAction {
                finishWithSuccess()
            }
    }

    private fun finishWithSuccess() {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun onRegistrationRequired(registrationCard: String?) {
        val intent = Intent().putExtra(EXTRA_CARD, registrationCard)
        // Result code 1 is separate from RESULT_OK and RESULT_CANCELED. The card may be null, in
        // which case getExtraData returns null too.
        activity?.setResult(1, intent)
        activity?.finish()
    }

    override fun onConfirmError() {
        // The typed code is left in place and only recolored with the warning color. The progress
        // bar fades out without the result icon appearing.
        requireView().findViewById<AppMaterialEditText4>(R.id.confirmSmsPasswordField).setTextColor(palette.warning)
        requireView().findViewById<AppProgressBar4>(R.id.confirmSmsProgressBar).animate()
            .setInterpolator(AccelerateInterpolator())
            .setDuration(200)
            .alpha(0.0f)
    }

    override fun onGetSmsError() {
        // Cancelling the timer and enabling the label lets the user pick another auth type at
        // once, instead of waiting out the timeout.
        confirmSmsTimer?.cancel()
        requireView().findViewById<AppTextView4>(R.id.confirmSmsResendTimerView).visibility = View.GONE
        requireView().findViewById<AppTextView4>(R.id.smsConfirmResendLabel).isEnabled = true
    }

    fun handleAuthUri(uri : Uri?) {
        // The query is cleared before logging, so the code and phone values are not written to the
        // log.
        LogHelper.d(TAG, "auth deep link: ${uri?.buildUpon()?.clearQuery()?.build()}")
        uri?.let {
            // A link missing either the code or the phone parameter is ignored.
            val code = uri.getQueryParameter("code") ?: return
            val phone = it.getQueryParameter("phone") ?: return

            // Only the digits of the two phones are compared, so "+7 (900) 123-45-67" and
            // "79001234567" match. setText then triggers the watcher, which sends a full-length
            // code at once.
            if (phone.getOnlyDigits() == getPhone().getOnlyDigits()) {
                requireView().findViewById<AppMaterialEditText4>(R.id.confirmSmsPasswordField).setText(code)
            }
        }
    }

    private fun String.getOnlyDigits() =
        this.replace("\\D".toRegex(), "")

    /**
     * The same layout is returned for every variant.
     */
    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_confirm_sms_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_confirm_sms_cards
    }

    override fun getComponentName(): String {
        return "sms_confirmation"
    }
}
