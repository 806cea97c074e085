/*
 * Shows a customer profile form that switches between read-only and edit mode, loads its data
 * through the presenter and saves edits back through it. Edit mode is tied to a named back stack
 * entry: entering it pushes an empty transaction, and a back stack listener leaves edit mode once
 * that entry is no longer on top, so the back action ends editing. The options menu offers edit or
 * save according to the mode. Field views, validation and dialog results are handed to
 * CustomerFieldsHelper, and club changes go through a club list screen whose result comes back in
 * onActivityResult.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileNewEditPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileNewEditView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileNewEditViewModel
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignClubList
import com.elsanor.mobifitnessdemo.ui.dialog.DatePickerDialogFragment
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceDialogFragment
import com.elsanor.mobifitnessdemo.ui.utils.CustomerFieldsHelper
import com.elsanor.mobifitnessdemo.utils.getParamId

class ProfileNewEditFragment :
    DesignMvpFragment<ProfileNewEditView, ProfileNewEditPresenter>(),
    ProfileNewEditView,
    DatePickerDialogFragment.OnFragmentListener,
    SingleChoiceDialogFragment.OnFragmentListener {

    /**
     * Starts empty and is replaced on each onDataLoaded; its customer phone is compared against
     * incoming data to decide whether the form is refilled.
     */
    private var model = ProfileNewEditViewModel()
    private lateinit var customerFieldsHelper: CustomerFieldsHelper

    /**
     * Changed only through setEditMode, so it stays in step with the edit-mode back stack entry.
     */
    private var isEditMode = false
    private lateinit var backStackListener: FragmentManager.OnBackStackChangedListener

    private lateinit var profileClubTitle: TextView
    private lateinit var profileClubButton: TextView
    private lateinit var profileClubDivider: View
    private lateinit var profileNewEditPersonalTitle: View
    private lateinit var profileNewEditPassportTitle: View
    private lateinit var profileNewEditPersonalContainer: View
    private lateinit var profileNewEditPassportContainer: View

    /**
     * The entry is pushed only on a false to true change, so repeated edit taps never stack
     * duplicate entries; leaving edit mode pushes nothing, because the listener calls this after
     * the entry is already gone.
     */
    private fun setEditMode(value: Boolean) {
        if (value && !isEditMode) {
            parentFragmentManager.beginTransaction()
                .addToBackStack(BACK_STACK_ID_EDIT_MODE)
                .commitAllowingStateLoss()
        }
        isEditMode = value
        updateEditState(value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        parentFragmentManager.apply {
            // Leave edit mode once its back stack entry is no longer on top
            backStackListener = FragmentManager.OnBackStackChangedListener {
                // With an empty back stack lastIndex is -1 and the name falls back to a value that
                // never equals the edit-mode id.
                val lastIndex = backStackEntryCount - 1
                val backStackName = if (lastIndex >= 0) {
                    getBackStackEntryAt(lastIndex).name
                } else {
                    ""
                }
                // Example: while editing, with one entry on the stack, back pops it, lastIndex
                // becomes -1, the names differ and edit mode is switched off.
                if (isEditMode && backStackName != BACK_STACK_ID_EDIT_MODE) {
                    setEditMode(false)
                }
            }
            addOnBackStackChangedListener(backStackListener)
        }
    }

    override fun onDestroy() {
        // Without this the parent manager would keep calling a listener that belongs to a
        // destroyed fragment.
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_new_edit_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Also passes the menu to the activity's own handler before this fragment sets its items.
        activity?.onPrepareOptionsMenu(menu)

        menu.findItem(R.id.profile_new_menu_action_save)?.run {
            isVisible = isEditMode
        }
        menu.findItem(R.id.profile_new_menu_action_edit)?.run {
            // Save shows only while editing, and edit only when not editing and the loaded model
            // allows it.
            isVisible = !isEditMode && model.isEditAllowed
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.profile_new_menu_action_edit -> setEditMode(true)
            R.id.profile_new_menu_action_save -> commitChanges()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        profileClubButton.setOnClickListener {
            selectClub()
        }

        initCustomerFieldsHelper(view)
    }

    /**
     * The card views that CustomerViews finds are hidden and then swapped for the profile-specific
     * card views before the helper is built.
     */
    private fun initCustomerFieldsHelper(view: View) {
        val customerViews = CustomerFieldsHelper.CustomerViews(view)
        customerViews.cardIconView.visibility = View.GONE
        customerViews.cardField.visibility = View.GONE
        customerViews.cardIconView = view.findViewById(R.id.profileCardIconView)
        customerViews.cardField = view.findViewById(R.id.profileCardField)
        customerFieldsHelper = CustomerFieldsHelper(this, customerViews)
    }

    private fun initView(view: View) {
        profileClubTitle = view.findViewById(R.id.profileClubTitle)
        profileClubButton = view.findViewById(R.id.profileClubButton)
        profileClubDivider = view.findViewById(R.id.profileClubDivider)
        profileNewEditPersonalTitle = view.findViewById(R.id.profilePersonalTitle)
        profileNewEditPassportTitle = view.findViewById(R.id.profilePassportTitle)
        profileNewEditPersonalContainer = view.findViewById(R.id.profilePersonalContainer)
        profileNewEditPassportContainer = view.findViewById(R.id.profilePassportContainer)
    }

    private fun selectClub() {
        startDesignClubList(
            isSelectionMode = true,
            customerId = model.customerId,
            requestCode = REQUEST_CHANGE_CLUB
        )
    }

    override fun onScreenReady() {
        super.onScreenReady()
        profileClubTitle.text = spellingResHelper.getString(R.string.club)
        updateEditState(isEditMode)
        // Falls back to an empty id when the arguments carry none.
        presenter.setData(arguments?.getParamId() ?: "")
    }

    /**
     * While editing, the club button is disabled and the customer fields are enabled; otherwise
     * the reverse. Invalidating the menu re-runs onPrepareOptionsMenu so the edit and save items
     * follow the mode.
     */
    private fun updateEditState(value: Boolean) {
        profileClubButton.isEnabled = !value
        profileClubDivider.isVisible = customerFieldsHelper.customerViews.cardField.isVisible
        customerFieldsHelper.fieldHolders.forEach { it.isEnabled = value }
        activity?.invalidateOptionsMenu()
    }

    override fun onDataLoaded(data: ProfileNewEditViewModel) {
        // While editing, new data refills the form only if the phone changed, so unsaved input is
        // kept; outside edit mode it is always applied. Example: editing with the same phone
        // replaces the model but leaves the typed values in place.
        val needUpdateData = model.customer.phone != data.customer.phone
        model = data
        updateEditState(isEditMode)
        if (needUpdateData || !isEditMode) {
            applyViewModelData()
        }
    }

    private fun applyViewModelData() {
        customerFieldsHelper.updateData(model.scheme, model.customer)
        profileClubButton.text = model.clubTitle
        // A section's title and container are shown only when the helper reports fields of that
        // kind.
        val hasPersonalFields = customerFieldsHelper.hasPersonalFields
        profileNewEditPersonalTitle.visibility = if (hasPersonalFields) View.VISIBLE else View.GONE
        profileNewEditPersonalContainer.visibility = if (hasPersonalFields) View.VISIBLE else View.GONE
        val hasPassportFields = customerFieldsHelper.hasPassportFields
        profileNewEditPassportTitle.visibility = if (hasPassportFields) View.VISIBLE else View.GONE
        profileNewEditPassportContainer.visibility = if (hasPassportFields) View.VISIBLE else View.GONE
    }

    private fun commitChanges() {
        // If validation fails nothing is sent and the screen stays in edit mode.
        if (!customerFieldsHelper.checkFields()) return
        presenter.saveData(customerFieldsHelper.customerWithFieldsData)
    }

    override fun onSaveSuccess() {
        // Back pops the edit-mode entry and the listener then ends edit mode; the count check
        // keeps back from closing the screen when there is no entry to pop.
        if (isEditMode && parentFragmentManager.backStackEntryCount > 0) {
            activity?.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The club id is read for every result, but a change is requested only for the club
        // request and only when an id was returned.
        val clubId = ClubListActivity.getClubIdFromData(data)
        if (requestCode == REQUEST_CHANGE_CLUB && clubId != null) presenter.changeClub(clubId)
    }

    /**
     * Date and gender dialog results are passed to the helper, which matches them to a field by
     * request code.
     */
    override fun onDatePickerResult(requestCode: Int, year: Int, month: Int, dayOfMonth: Int) {
        customerFieldsHelper.handleDatePickerResult(requestCode, year, month, dayOfMonth)
    }

    override fun onSingleChoiceDialogResult(requestCode: Int, which: Int) {
        customerFieldsHelper.handleGenderPickerResult(requestCode, which)
    }

    /**
     * Both layout getters ignore the variant and always return the same layout.
     */
    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_profile_new_edit_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_profile_new_edit_cards
    }

    override fun getComponentName(): String = "profile_edit"

    companion object {

        private const val REQUEST_CHANGE_CLUB = 1

        private const val BACK_STACK_ID_EDIT_MODE = "edit_mode"

        /**
         * Arguments are built from the screen name, then any extra bundle is merged in, with its
         * values replacing those under the same keys.
         */
        fun newInstance(screen: String, bundle: Bundle? = null): ProfileNewEditFragment {
            return ProfileNewEditFragment().apply {
                arguments = DesignFragment.getArgBundle(screen).also {
                    if (bundle != null) {
                        it.putAll(bundle)
                    }
                }
            }
        }
    }
}
