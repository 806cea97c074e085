/*
 * A form screen that collects a recipient's name, email and phone, checks the phone and then the
 * email, and passes the entered values to the presenter's selectPayment. When the screen is ready
 * it subscribes to two presenter streams. The state stream sets the phone mask and the loading
 * indicator. The command stream reports errors and navigates, either to the payment form or by
 * finishing the activity with RESULT_OK. A country picked in the bottom sheet comes back through
 * onSingleChoiceDialogResult and is forwarded to the presenter as an ISO code.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.model.dto.NavigationCommand
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingPurchaseRecipientPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignPaymentForm
import com.elsanor.mobifitnessdemo.ui.dialog.CountrySelectionBottomSheetDialogFragment
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.ui.widgets.AppPrefixedEditTextLayout
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.phone.PhoneFieldController
import com.elsanor.mobifitnessdemo.utils.ViewUtils
import com.elsanor.mobifitnessdemo.utils.getParamId

class ShoppingPurchaseRecipientFragment : DesignMvpFragment<MvpView, ShoppingPurchaseRecipientPresenter>(),
    CountrySelectionBottomSheetDialogFragment.OnFragmentListener {

    private val emailPattern = Patterns.EMAIL_ADDRESS

    /**
     * Assigned in onViewCreated, so purchase and onDataChanged must not run before it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneFieldController: PhoneFieldController

    override fun getComponentName(): String = "shopping_sku_certificate_recipient"

    /**
     * Both layout getters ignore the variant and return one fixed layout each.
     */
    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_purchase_recipient_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_purchase_recipient_cards
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the email and phone hints get the required marker, matching the two fields that
        // purchase validates.
        addRequireHintSuffix(requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormEmailField))
        addRequireHintSuffix(requireView().findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField).fieldView)
        requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormNameField).setFilters(ViewUtils.nameFilter)

        requireView().findViewById<AppMaterialButton>(R.id.purchaseRecipientPurchaseButton).setOnClickListener { purchase() }
        requireView().findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField).setOnPrefixClickListener { showSelectCountry() }
        phoneFieldController = PhoneFieldController(
            prefix = requireView().findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField).prefixView,
            phone = requireView().findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField).fieldView
        )
    }

    // Marks a non-empty hint as required, unless it already is
    private fun addRequireHintSuffix(view: TextView) {
        // Example: the hint "Email" becomes "Email *", and a second call leaves "Email *"
        // unchanged; a null or blank hint is never touched.
        if (view.hint.isNullOrBlank() || view.hint.endsWith(REQUIRE_SUFFIX)) {
            return
        }
        view.hint = view.hint.toString() + REQUIRE_SUFFIX
    }

    private fun purchase() {
        // Errors from the previous attempt are cleared first, so at most one field shows an error
        // after this call.
        requireView().findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField).fieldView.error = null
        requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormEmailField).error = null
        // The phone is checked before the email, so if both are invalid only the phone error
        // appears. An empty email is matched as "" and fails, which makes the email required. The
        // name is never validated.
        when {
            !phoneFieldController.isValid() -> {
                requireView().findViewById<AppPrefixedEditTextLayout>(R.id.purchaseRecipientFormPhoneField).fieldView.error = getString(R.string.msg_not_entered_phone_number_of_recipient)
                return
            }
            !emailPattern.matcher(requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormEmailField).text?.toString() ?: "").matches() -> {
                requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormEmailField).error = getString(R.string.msg_email_entered_incorrectly)
                return
            }
        }

        // The name may be empty, and the phone is sent as digits only.
        val certificate =
            PurchaseRecipientViewModel.Input(
                name = requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormNameField).text?.toString() ?: "",
                email = requireView().findViewById<AppMaterialEditText4>(R.id.purchaseRecipientFormEmailField).text?.toString() ?: "",
                phone = phoneFieldController.getPhoneOnlyDigits()
            )
        // If the presenter is null, the press does nothing.
        presenter?.selectPayment(certificate)
    }

    internal fun showSelectCountry() {
        // The request code travels with the dialog so its result can be matched in
        // onSingleChoiceDialogResult.
        CountrySelectionBottomSheetDialogFragment.newInstance(DIALOG_COUNTRY).show(childFragmentManager, null)
    }

    override fun onSingleChoiceDialogResult(requestCode: Int, isoCode: String) {
        // Results carrying any other request code are ignored.
        if (requestCode == DIALOG_COUNTRY) {
            presenter?.setCountryCode(isoCode)
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // If the arguments or the id are missing, an empty id is passed to observeState.
        val paramId = arguments?.getParamId() ?: ""
        // State updates go to onDataChanged and commands to onCommand.
        UiLifecycleRxObserver(this, presenter.observeState(paramId), { onDataChanged(it) })
        UiLifecycleRxObserver(this, presenter.observeCommands(), { onCommand(it) })
    }

    internal fun onDataChanged(model: PurchaseRecipientViewModel) {
        phoneFieldController.update(model.phoneMask)
        // The button and the progress bar are toggled together, so exactly one of them is visible.
        requireView().findViewById<AppMaterialButton>(R.id.purchaseRecipientPurchaseButton).isVisible = !model.isLoading
        requireView().findViewById<AppProgressBar4>(R.id.purchaseRecipientProgressBar).isVisible = model.isLoading
    }

    /**
     * Commands that are neither a Throwable nor a NavigationCommand, including null, are dropped.
     */
    internal fun onCommand(command: Any?) {
        when (command) {
            is Throwable -> onError(command)
            is NavigationCommand -> onNavigate(command)
        }
    }

    private fun onNavigate(command: NavigationCommand) {
        // Unknown targets are ignored, and "nav_payment" does nothing when the fragment has no
        // activity.
        when (command.target) {
            "nav_payment" -> startDesignPaymentForm(activity ?: return, command.paramId)
            "nav_finish_success" -> {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    companion object {

        private const val REQUIRE_SUFFIX = " *"

        /**
         * Request code that identifies the country dialog's result.
         */
        private const val DIALOG_COUNTRY = 10

        fun newInstance(screenName: String, arg: Bundle? = null): ShoppingPurchaseRecipientFragment {
            val fragment = ShoppingPurchaseRecipientFragment()
            // The screen-name bundle is built first, then any extra arguments are merged into it;
            // putAll overwrites entries that share a key.
            fragment.arguments = DesignFragment.getArgBundle(screenName).also {
                arg?.let { arg -> it.putAll(arg) }
            }
            return fragment
        }
    }

}
