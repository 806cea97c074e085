/*
 * Drives a profile form with name, phone and optional card fields, forwarding each edit to a
 * presenter and submitting only after local validation. onViewCreated builds a
 * PhoneFieldController over the prefixed phone layout, attaches the shared focus listener across
 * the view tree, applies a name filter and registers the watchers and click handlers.
 * onScreenReady asks the presenter for data by the argument id, and onDataChanged fills fields
 * only where they are still empty. The chosen country returns through onSingleChoiceDialogResult,
 * and finishWithSuccess closes the host activity with RESULT_OK.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileOldProlongatePresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileOldProlongateView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileOldProlongateViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.dialog.CountrySelectionBottomSheetDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.ui.widgets.AppPrefixedEditTextLayout
import com.elsanor.mobifitnessdemo.ui.widgets.phone.PhoneFieldController
import com.elsanor.mobifitnessdemo.utils.ClearErrorListener
import com.elsanor.mobifitnessdemo.utils.ViewUtils
import com.elsanor.mobifitnessdemo.utils.getParamId

class ProfileOldProlongateFragment : DesignMvpFragment<ProfileOldProlongateView, ProfileOldProlongatePresenter>(), ProfileOldProlongateView,
    CountrySelectionBottomSheetDialogFragment.OnFragmentListener {

    /**
     * Assigned in onViewCreated, so onDataChanged and the phone watcher must run after view
     * creation or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneFieldController: PhoneFieldController
    /**
     * A single instance is set on every EditText found by initFocusListener.
     */
    private val focusListener = ClearErrorListener()

    override fun getComponentName(): String = "profile_old_prolongate"

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_profile_old_prolongate_canvas

    override fun getCardsLayoutId(variant: String): Int = R.layout.component_profile_old_prolongate_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefix and field views come from the same phone layout; the controller formats the field
        // by the current mask.
        phoneFieldController = PhoneFieldController(
            requireView().findViewById<AppPrefixedEditTextLayout>(R.id.profileOldProlongatePhoneField).prefixView,
            requireView().findViewById<AppPrefixedEditTextLayout>(R.id.profileOldProlongatePhoneField).fieldView
        )
        initFocusListener(view)
        requireView().findViewById<AppMaterialEditText4>(R.id.profileOldProlongateNameField).filters = ViewUtils.getNameFilter()
        initListeners()
    }

    // Attaches the error-clearing focus listener to every EditText in the view tree
    private fun initFocusListener(view: View) {
        // The recursion descends through ViewGroups until it reaches EditText leaves, so nested
        // fields inside containers also get the listener.
        if (view is EditText) {
            view.onFocusChangeListener = focusListener
        }
        if (view is ViewGroup) {
            if (view.childCount != 0) {
                view.children.forEach {
                    initFocusListener(it)
                }
            }
        }
    }

    private fun initListeners() {
        requireView().findViewById<AppPrefixedEditTextLayout>(R.id.profileOldProlongatePhoneField).setOnPrefixClickListener { showSelectCountry() }
        requireView().findViewById<AppPrefixedEditTextLayout>(R.id.profileOldProlongatePhoneField).fieldView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Fires on every change, including text set programmatically by setPhone in
                // onDataChanged, so the presenter always holds the digits-only form.
                presenter.setPhone(phoneFieldController.getPhoneOnlyDigits())
            }
        })

        requireView().findViewById<AppMaterialEditText4>(R.id.profileOldProlongateNameField).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimmed before sending, so "  Ann " reaches the presenter as "Ann"; setText from
                // onDataChanged also triggers this.
                presenter.setName(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        requireView().findViewById<AppMaterialEditText4>(R.id.profileOldProlongateCardField).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The card value is trimmed the same way as the name.
                presenter.setCard(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        requireView().findViewById<AppMaterialButton>(R.id.profileOldProlongateSendButton).setOnClickListener { onSendButtonClicked() }
    }

    internal fun showSelectCountry() {
        // The request code travels with the dialog and comes back in onSingleChoiceDialogResult.
        CountrySelectionBottomSheetDialogFragment.newInstance(DIALOG_COUNTRY)
            .show(childFragmentManager, null)
    }

    override fun onSingleChoiceDialogResult(requestCode: Int, isoCode: String) {
        // Results with any other request code are ignored.
        when (requestCode) {
            DIALOG_COUNTRY -> {
                presenter.setCountryCode(isoCode)
            }
        }
    }

    private fun onSendButtonClicked() {
        // confirm is reached only when checkFields reports no errors.
        val isValid = checkFields()
        if (isValid) {
            presenter.confirm()
        }
    }

    // Each entry: field, error message, validity check
    private fun checkFields(): Boolean {
        val items = listOf(
            Triple(
                requireView().findViewById<AppMaterialEditText4>(R.id.profileOldProlongateNameField),
                R.string.your_name_is_required,
                { requireView().findViewById<AppMaterialEditText4>(R.id.profileOldProlongateNameField).text.isNullOrBlank().not() }
            ),
            Triple(
                requireView().findViewById<AppPrefixedEditTextLayout>(R.id.profileOldProlongatePhoneField).fieldView,
                R.string.phone_is_required, { phoneFieldController.isValid() }
            )
        )
        // Every check runs rather than stopping at the first failure, so a blank name and an
        // invalid phone both get an error and the method returns false; the card field is not
        // validated here.
        val errorItems = items.filter { !it.third() }
        errorItems.forEach {
            it.first.setError(getString(it.second))
        }
        return errorItems.isEmpty()
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Without arguments or an id, the presenter receives an empty string.
        presenter.setData(arguments?.getParamId() ?: "")
    }

    override fun onDataChanged(data: ProfileOldProlongateViewModel) {
        // Filling only blank fields keeps text the user has already typed when the presenter sends
        // repeated updates.
        if (requireView().findViewById<AppMaterialEditText4>(R.id.profileOldProlongateNameField).text.isNullOrBlank()) {
            requireView().findViewById<AppMaterialEditText4>(R.id.profileOldProlongateNameField).setText(data.name)
        }
        // The card field is hidden with GONE when disabled, yet it is still filled below when
        // blank.
        requireView().findViewById<AppMaterialEditText4>(R.id.profileOldProlongateCardField).visibility = if (data.isCardEnabled) View.VISIBLE else View.GONE
        if (requireView().findViewById<AppMaterialEditText4>(R.id.profileOldProlongateCardField).text.isNullOrBlank()) {
            requireView().findViewById<AppMaterialEditText4>(R.id.profileOldProlongateCardField).setText(data.card)
        }

        // The mask is reapplied only when it differs, so unchanged updates do not reformat the
        // field; the phone is then set only if the controller reports no entered data.
        if (phoneFieldController.phoneMask != data.phoneMask) {
            phoneFieldController.update(data.phoneMask)
        }
        if (phoneFieldController.isEmptyData()) {
            phoneFieldController.setPhone(data.phone)
        }
    }

    override fun finishWithSuccess() {
        // With no attached activity, nothing happens.
        activity?.let {
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }
    }

    companion object {
        /**
         * Matched only in onSingleChoiceDialogResult.
         */
        private const val DIALOG_COUNTRY = 10

        fun newInstance(screen: String, bundle: Bundle? = null): ProfileOldProlongateFragment {
            return ProfileOldProlongateFragment().apply {
                // The caller's bundle is merged over the base arguments; putAll replaces any
                // duplicate keys with the caller's values.
                arguments = DesignFragment.getArgBundle(screen).also {
                    if (bundle != null) {
                        it.putAll(bundle)
                    }
                }
            }
        }
    }
}
