/*
 * Shows a customer registration form whose fields are built, filled and validated by
 * CustomerFieldsHelper from the scheme and customer held in a RegistrationFormViewModel. The view
 * model starts empty and is applied once when the screen is ready. It is then replaced and
 * reapplied when the presenter delivers loaded data. Date and gender dialog results are routed
 * back into the helper, and a passing check on Continue sends the card and customer to the
 * presenter. A card passed in the arguments takes precedence over the customer's own card, both
 * when filling the card field and when registering.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.android.integration.ServiceManager
import com.elsanor.mobifitnessdemo.mvp.presenter.RegistrationFormPresenter
import com.elsanor.mobifitnessdemo.mvp.view.RegistrationFormView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.RegistrationFormViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.dialog.DatePickerDialogFragment
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceDialogFragment
import com.elsanor.mobifitnessdemo.ui.utils.CustomerFieldsHelper
import com.elsanor.mobifitnessdemo.utils.info.InfoId
import javax.inject.Inject

class RegistrationFragment : DesignMvpFragment<RegistrationFormView, RegistrationFormPresenter>(),
        RegistrationFormView, DatePickerDialogFragment.OnFragmentListener, SingleChoiceDialogFragment.OnFragmentListener {

    @Inject
    lateinit var serviceManager: ServiceManager

    private lateinit var registrationPersonalInfoGroup: View
    private lateinit var registrationPassportInfoGroup: View
    private lateinit var registrationContinueButton: View
    /**
     * Starts as an empty view model so applyViewModelData can run before loading finishes;
     * onDataLoaded later replaces it.
     */
    private var model = RegistrationFormViewModel()
    private lateinit var customerFieldsHelper: CustomerFieldsHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registrationPersonalInfoGroup = view.findViewById(R.id.registrationPersonalInfoGroup)
        registrationPassportInfoGroup = view.findViewById(R.id.registrationPassportInfoGroup)
        registrationContinueButton = view.findViewById(R.id.registrationContinueButton)
        registrationContinueButton.setOnClickListener { onContinueButtonClicked() }

        customerFieldsHelper = CustomerFieldsHelper(this, view) {
            if (it.infoId == InfoId.CARD) {
                // For the CARD entry, applyData is replaced so the field shows the card from the
                // arguments, falling back to customer.card only when no card was passed.
                it.applyData = { customer ->
                    it.field.setText(arguments?.getString(PARAM_CARD) ?: customer.card)
                }
            }
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // The current model is applied before loadData is requested, so the form reflects the
        // empty model until onDataLoaded arrives. Both paths use views assigned in onViewCreated,
        // so they must come after it.
        applyViewModelData()
        presenter.loadData()
    }

    private fun applyViewModelData() {
        customerFieldsHelper.updateData(model.scheme, model.customer)
        // Each group is hidden when the helper reports no fields for it; for example, a scheme
        // without passport fields leaves that group GONE.
        registrationPersonalInfoGroup.visibility =
            if (customerFieldsHelper.hasPersonalFields) View.VISIBLE else View.GONE
        registrationPassportInfoGroup.visibility =
            if (customerFieldsHelper.hasPassportFields) View.VISIBLE else View.GONE
    }

    override fun onDataLoaded(data: RegistrationFormViewModel) {
        model = data
        applyViewModelData()
    }

    private fun onContinueButtonClicked(){
        // Nothing is sent to the presenter while checkFields fails.
        if (customerFieldsHelper.checkFields()) {
            val customer = customerFieldsHelper.getCustomerWithFieldsData()
            // Uses the same precedence as the card field, so a card from withCard wins over the
            // card held in the form's customer data.
            val card = arguments?.getString(PARAM_CARD) ?: customer.card
            presenter.register(card, customer)
        }
    }

    /**
     * Picker results are passed to the helper unchanged, together with their requestCode.
     */
    override fun onDatePickerResult(requestCode: Int, year: Int, month: Int, day: Int) {
        customerFieldsHelper.handleDatePickerResult(requestCode, year, month, day)
    }

    override fun onSingleChoiceDialogResult(requestCode: Int, which: Int) {
        customerFieldsHelper.handleGenderPickerResult(requestCode, which)
    }

    override fun onRegisterSuccess() {
        // With no attached activity, the push token update, the result and finish are all skipped.
        activity?.let {
            serviceManager.schedulePushMessagingTokenUpdate()
            // The caller receives RESULT_FIRST_USER when the loaded model has welcome screen info,
            // and RESULT_OK otherwise.
            it.setResult(if (model.hasWelcomeScreenInfo) RESULT_HAS_WELCOME_SCREEN_INFO else Activity.RESULT_OK)
            it.finish()
        }
    }

    override fun getComponentName() = COMPONENT_NAME

    override fun getCanvasLayoutId(variant: String) = R.layout.component_registration_canvas

    override fun getCardsLayoutId(variant: String) = R.layout.component_registration_cards

    companion object {
        private const val COMPONENT_NAME = "registration"
        private const val PARAM_CARD = "card"
        private const val RESULT_HAS_WELCOME_SCREEN_INFO = Activity.RESULT_FIRST_USER

        fun newInstance(screenName: String, paramBundle: Bundle?) = RegistrationFragment().apply {
            arguments = DesignFragment.getArgBundle(screenName).apply {
                if (paramBundle != null) putAll(paramBundle)
            }
        }

        /**
         * Writes the card under PARAM_CARD into the given paramBundle itself, mutating it, or into
         * a new Bundle when none is given. The result is meant to be passed to newInstance, whose
         * putAll makes the card readable from arguments.
         */
        fun withCard(paramBundle: Bundle? = null, card: String): Bundle {
            return (paramBundle ?: Bundle()).apply {
                putString(PARAM_CARD, card)
            }
        }
    }
}
