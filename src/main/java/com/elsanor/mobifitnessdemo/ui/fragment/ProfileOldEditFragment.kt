/*
 * Shows an editable customer profile: it loads data through the presenter once the screen is ready
 * and saves it from a menu item. Field rendering, validation and dialog results are passed to
 * CustomerFieldsHelper. That helper is created in onViewCreated, so it must exist before
 * onDataLoaded, the save action or any dialog callback runs. Loaded data replaces the held model,
 * but the fields are redrawn only when the phone changed. A successful save returns RESULT_OK to
 * the activity and finishes it.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileOldPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileOldView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileOldViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.dialog.DatePickerDialogFragment
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceDialogFragment
import com.elsanor.mobifitnessdemo.ui.utils.CustomerFieldsHelper

class ProfileOldEditFragment :
    DesignMvpFragment<ProfileOldView, ProfileOldPresenter>(),
    ProfileOldView,
    DatePickerDialogFragment.OnFragmentListener,
    SingleChoiceDialogFragment.OnFragmentListener {

    private lateinit var profileOldEditPersonalContainer: View
    private lateinit var profileOldEditPassportContainer: View

    private lateinit var customerFieldsHelper: CustomerFieldsHelper

    /**
     * Starts as a fresh view model, so the first onDataLoaded compares the incoming phone against
     * this default's phone.
     */
    private var model: ProfileOldViewModel = ProfileOldViewModel()

    override fun getComponentName() = "profile_old_edit"
    override fun getCardsLayoutId(variant: String) =
        R.layout.component_profile_old_edit_cards

    override fun getCanvasLayoutId(variant: String) =
        R.layout.component_profile_old_edit_canvas

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
        // The helper gets the inflated view, so it can only be built here, after the view exists.
        customerFieldsHelper = CustomerFieldsHelper(this, view)
    }

    private fun initView(rootView: View) {
        with (rootView) {
            profileOldEditPersonalContainer = findViewById(R.id.profileOldEditPersonalContainer)
            profileOldEditPassportContainer = findViewById(R.id.profileOldEditPassportContainer)
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // The result comes back asynchronously through onDataLoaded.
        presenter.loadData()
    }

    override fun onLogoutSuccess() {
        //не реализовано
    }

    override fun onLogoutFailure() {
        //не реализовано
    }

    override fun onDataLoaded(data: ProfileOldViewModel) {
        // If the phone is unchanged, the model is still replaced below, but the fields keep
        // showing the earlier data.
        val isPhoneUpdated = model.customer.phone != data.customer.phone
        model = data
        if (isPhoneUpdated) {
            applyViewModelData()
        }
    }

    private fun applyViewModelData() {
        customerFieldsHelper.updateData(model.scheme, model.customer)

        // Both flags are read after updateData, so each container is shown only if the helper
        // reports fields of that kind for the new scheme.
        profileOldEditPersonalContainer.visibility =
                if (customerFieldsHelper.hasPersonalFields) View.VISIBLE else View.GONE
        profileOldEditPassportContainer.visibility =
                if (customerFieldsHelper.hasPassportFields) View.VISIBLE else View.GONE
    }

    override fun navigateToRenewCard(paramId: String) {
        //нет функционала
    }

    override fun navigateToDocuments(paramId: String) {
        //нет функционала
    }

    override fun onSaveSuccess() {
        // The result is set before finish so that the caller receives RESULT_OK.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_old_edit_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save item is consumed here; any other item falls through to the default
        // handling.
        return if (item.itemId == R.id.menu_save) {
            commitChanges()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun commitChanges() {
        // If validation fails, nothing is sent to the presenter, and the screen stays open for
        // corrections.
        if (!customerFieldsHelper.checkFields()) {
            return
        }

        presenter.saveData(customerFieldsHelper.customerWithFieldsData)
    }

    override fun onDatePickerResult(requestCode: Int, year: Int, month: Int, dayOfMonth: Int) {
        customerFieldsHelper.handleDatePickerResult(requestCode, year, month, dayOfMonth)
    }

    override fun onSingleChoiceDialogResult(requestCode: Int, which: Int) {
        // Every single-choice result is routed to the gender handler, together with its request
        // code.
        customerFieldsHelper.handleGenderPickerResult(requestCode, which)
    }

    companion object {
        fun newInstance(screen: String): ProfileOldEditFragment {
            val fragment = ProfileOldEditFragment()
            // The screen name travels in the arguments bundle built by
            // DesignFragment.getArgBundle.
            fragment.arguments = DesignFragment.getArgBundle(screen)
            return fragment
        }
    }
}
