/*
 * Drives the sign-in screen through AuthPresenter. onViewCreated wires the controls to presenter
 * calls, onScreenReady asks for data, and each onDataLoaded stores the model and redraws the form
 * from it. Continuing sends the typed phone to the presenter, which answers with onPhoneError or
 * navigateToConfirmSms. The code screen and the registration screen are opened for a result, and
 * onActivityResult chains them. A confirmed code finishes sign-in, a registration-required result
 * opens registration with the card from the code screen, and a finished registration finishes
 * sign-in.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.AuthPresenter
import com.elsanor.mobifitnessdemo.mvp.view.AuthView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.AuthViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.createDesignComponentIntent
import com.elsanor.mobifitnessdemo.ui.common.startWebExternal
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceDialogFragment

/**
 * Sign-in by phone: the code step and, for a phone the club does not know, the registration follow; the
 * screen closes with RESULT_OK once the customer is signed in.
 */
class AuthFragment : DesignMvpFragment<AuthView, AuthPresenter>(), AuthView, SingleChoiceDialogFragment.OnFragmentListener {

    /**
     * Last model from onDataLoaded; the link handlers and showAuthTypes read it, so before the
     * first load they see AuthViewModel.EMPTY.
     */
    private var model = AuthViewModel.EMPTY

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CheckBox>(R.id.authRulesCheckBox).setOnCheckedChangeListener { _, isChecked ->
            presenter.setRulesAccepted(isChecked)
        }
        view.findViewById<TextView>(R.id.authTypeView).setOnClickListener { showAuthTypes() }
        // Both links are visible only when their URL is not empty (see onDataLoaded), so these
        // taps only happen with a URL.
        view.findViewById<TextView>(R.id.authLoyaltyRulesLink).setOnClickListener {
            activity?.startWebExternal(model.loyaltyRulesUrl)
        }
        view.findViewById<TextView>(R.id.authRegistrationRulesLink).setOnClickListener {
            activity?.startWebExternal(model.registrationUrl)
        }
        view.findViewById<View>(R.id.authContinueButton).setOnClickListener {
            presenter.continueWithPhone(view.findViewById<EditText>(R.id.authPhoneField).text.toString())
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        presenter.loadData()
    }

    override fun onDataLoaded(data: AuthViewModel) {
        model = data
        val view = requireView()
        view.findViewById<TextView>(R.id.authClubTitleView).text = data.clubTitle
        view.findViewById<EditText>(R.id.authPhoneField).hint = data.phoneMask.mask
        // STATE_NO_VARIANTS swaps the form for the no-variants view; every other state shows the
        // form.
        view.findViewById<View>(R.id.authFormContainer).isVisible = data.state != AuthViewModel.STATE_NO_VARIANTS
        view.findViewById<View>(R.id.authNoVariantsView).isVisible = data.state == AuthViewModel.STATE_NO_VARIANTS
        view.findViewById<TextView>(R.id.authTypeView).text = getAuthTypeTitle(data.authType)
        view.findViewById<CheckBox>(R.id.authRulesCheckBox).isChecked = data.rulesAccepted
        view.findViewById<View>(R.id.authLoyaltyRulesLink).isVisible = data.loyaltyRulesUrl.isNotEmpty()
        view.findViewById<View>(R.id.authRegistrationRulesLink).isVisible = data.registrationUrl.isNotEmpty()
        // The continue button stays disabled until the rules are accepted, so continueWithPhone is
        // only reachable with rulesAccepted true.
        view.findViewById<View>(R.id.authContinueButton).isEnabled = data.rulesAccepted
    }

    override fun onPhoneError() {
        requireView().findViewById<EditText>(R.id.authPhoneField).error = getString(R.string.auth_phone_error)
    }

    override fun navigateToConfirmSms(phone: String) {
        val params = ConfirmSmsFragment.withParams(phone = phone)
        startActivityForResult(createDesignComponentIntent(requireActivity(), COMPONENT_CONFIRM_SMS, params), REQUEST_CONFIRM_SMS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == REQUEST_CONFIRM_SMS && resultCode == Activity.RESULT_OK -> finishSignedIn()
            // The extra data from the code screen is passed on as the card; when it is null, an
            // empty string is passed.
            requestCode == REQUEST_CONFIRM_SMS && resultCode == RESULT_REGISTRATION_REQUIRED -> {
                val params = RegistrationFragment.withCard(card = ConfirmSmsFragment.getExtraData(data).orEmpty())
                startActivityForResult(createDesignComponentIntent(requireActivity(), COMPONENT_REGISTRATION, params), REQUEST_REGISTRATION)
            }
            // Activity.RESULT_FIRST_USER is 1, so a registration ending with OK or with that code
            // counts as signed in.
            requestCode == REQUEST_REGISTRATION && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER) ->
                finishSignedIn()
        }
    }

    override fun onSingleChoiceDialogResult(dialogId: Int, item: Int) {
        if (dialogId == DIALOG_AUTH_TYPE) {
            presenter.selectAuthType(item)
        }
    }

    private fun showAuthTypes() {
        val authTypes = franchisePrefs.authTypes
        // The titles keep the order of franchisePrefs.authTypes, so a chosen position maps back to
        // that list. The preselected index is -1 when the current type is not in it.
        SingleChoiceDialogFragment.newInstance(DIALOG_AUTH_TYPE, authTypes.map { getAuthTypeTitle(it) }, authTypes.indexOf(model.authType))
            .show(childFragmentManager, "auth_types")
    }

    /**
     * 'call', 'whatsapp' and 'telegram' have their own labels; any other value, such as 'sms' or
     * an unknown type, gets the SMS label.
     */
    private fun getAuthTypeTitle(authType: String) = getString(
        when (authType) {
            "call" -> R.string.auth_type_call
            "whatsapp" -> R.string.auth_type_whatsapp
            "telegram" -> R.string.auth_type_telegram
            else -> R.string.auth_type_sms
        }
    )

    private fun finishSignedIn() {
        // RESULT_OK tells the screen that started this one that the customer is signed in.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun getCanvasLayoutId(variant: String) = R.layout.component_auth

    override fun getComponentName() = COMPONENT_NAME

    companion object {
        const val COMPONENT_NAME = "auth"
        private const val COMPONENT_CONFIRM_SMS = "sms_confirmation"
        private const val COMPONENT_REGISTRATION = "registration"
        /**
         * Distinct codes keep the two activity results and the dialog result apart.
         */
        private const val REQUEST_CONFIRM_SMS = 7001
        private const val REQUEST_REGISTRATION = 7002
        private const val DIALOG_AUTH_TYPE = 7003
        /** ConfirmSmsFragment's result when the phone is not known yet. */
        private const val RESULT_REGISTRATION_REQUIRED = 1

        fun newInstance(screenName: String, params: Bundle?) = AuthFragment().apply {
            arguments = DesignFragment.getArgBundle(screenName)
        }
    }
}
