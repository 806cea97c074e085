/*
 * Drives the salon booking form as a chain of choices. The service comes from a single-choice
 * dialog; the staff member from a presenter-supplied list and then a staff details screen; the
 * time from a separate dates screen. Confirm is allowed only after auth. Every choice goes to the
 * presenter, which answers through onDataLoaded with a whole new view model. That method redraws
 * all fields, enables each step only when the one before it is set, and rebuilds the upcoming and
 * past record lists. Dialog results arrive keyed by dialog id and screen results by request code.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.SalonStaff
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordPresenter
import com.elsanor.mobifitnessdemo.mvp.view.SalonRecordView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordHistoryViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.REQUEST_CODE_AUTH
import com.elsanor.mobifitnessdemo.ui.common.createDesignComponentIntent
import com.elsanor.mobifitnessdemo.ui.common.startAuthIfNeeded
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceDialogFragment
import com.elsanor.mobifitnessdemo.utils.getParamId

/**
 * The salon booking screen ("salon_booking"): a service of the club's salon, a specialist of it (picked in the
 * specialist's details), a free time, Confirm; under it the customer's upcoming and past records.
 */
class SalonRecordFragment : DesignMvpFragment<SalonRecordView, SalonRecordPresenter>(), SalonRecordView,
    SingleChoiceDialogFragment.OnFragmentListener {

    companion object {
        const val COMPONENT_NAME = "salon_booking"
        /**
         * Dialog ids come back in onSingleChoiceDialogResult. They share values with the request
         * codes, but those are matched in onActivityResult, so they never meet.
         */
        private const val DIALOG_SERVICE = 1
        private const val DIALOG_STAFF = 2
        /**
         * Request codes matched in onActivityResult. They must differ from REQUEST_CODE_AUTH,
         * which the same when checks.
         */
        private const val REQUEST_STAFF = 1
        private const val REQUEST_SLOT = 2
        /**
         * Extra key under which the staff details screen returns the picked staff id, read back
         * for REQUEST_STAFF.
         */
        private const val RESULT_KEY_STAFF = "staff_id"

        fun newInstance(screen: String, params: Bundle?) = SalonRecordFragment().apply {
            arguments = DesignFragment.getArgBundle(screen).apply { params?.let { putAll(it) } }
        }
    }

    /**
     * The service dialog reads services and the current service from here, so it shows whatever
     * onDataLoaded last stored.
     */
    private var model = SalonRecordViewModel()
    /**
     * Kept from showStaffList so the dialog's chosen index can be mapped back to a staff member.
     */
    private var staffList: List<SalonStaff> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.salonRecordServiceView).setOnClickListener {
            // The preselected index is the current service's position, or -1 when none is chosen
            // or it is not in the list.
            SingleChoiceDialogFragment.newInstance(DIALOG_SERVICE, model.services.map { it.title }, model.services.indexOf(model.service))
                .show(childFragmentManager, null)
        }
        // The presenter answers with showStaffList, which opens the staff dialog.
        view.findViewById<View>(R.id.salonRecordStaffView).setOnClickListener { presenter.chooseStaff() }
        view.findViewById<View>(R.id.salonRecordTimeView).setOnClickListener {
            // The fragment reads no value from the dates screen's result; on RESULT_OK the
            // presenter just updates.
            startActivityForResult(createDesignComponentIntent(requireActivity(), "salon_booking_dates"), REQUEST_SLOT)
        }
        view.findViewById<View>(R.id.salonRecordConfirmButton).setOnClickListener {
            // Confirm goes to the presenter only when startAuthIfNeeded returns false. An auth
            // result reloads the data in onActivityResult.
            if (!startAuthIfNeeded()) presenter.confirm()
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Passes the param id, or null when there are no arguments.
        presenter.loadData(arguments?.getParamId())
    }

    override fun onDataLoaded(model: SalonRecordViewModel) {
        this.model = model
        // The model is stored before the view check, so a result that arrives without a view still
        // updates what the dialogs read.
        val view = view ?: return
        view.findViewById<TextView>(R.id.salonRecordServiceView).text = model.service?.title ?: getString(R.string.salon_record_choose_service)
        view.findViewById<TextView>(R.id.salonRecordStaffView).apply {
            text = model.staffName ?: getString(R.string.salon_record_choose_staff)
            // Staff can be picked only after a service is chosen.
            isEnabled = model.service != null
        }
        view.findViewById<TextView>(R.id.salonRecordTimeView).apply {
            // The slot is formatted with the pattern from the string resource; with no slot, the
            // prompt is shown.
            text = model.slot?.toString(getString(R.string.salon_record_time_format)) ?: getString(R.string.salon_record_choose_time)
            // Time can be picked only once a staff member is named; confirm follows the model's
            // own flag.
            isEnabled = model.staffName != null
        }
        view.findViewById<View>(R.id.salonRecordConfirmButton).isEnabled = model.isConfirmEnabled
        // Both sections share the history's money format.
        showRecords(R.id.salonRecordUpcomingTitle, R.id.salonRecordUpcomingContainer, model.history.itemsUpcoming, model.history.moneyFormat)
        showRecords(R.id.salonRecordPastTitle, R.id.salonRecordPastContainer, model.history.itemsPast, model.history.moneyFormat)
    }

    /**
     * Rebuilds one section. The title is hidden when there are no items, and each record becomes a
     * text view with services, staff, price, duration and start on separate lines. listOfNotNull
     * drops a null staff name, and drops the price when there is no money format.
     */
    private fun showRecords(titleId: Int, containerId: Int, items: List<SalonRecordHistoryViewModel.Item>, moneyFormat: MoneyFormat?) {
        val view = requireView()
        view.findViewById<View>(titleId).isVisible = items.isNotEmpty()
        val container = view.findViewById<ViewGroup>(containerId)
        // Called on every data load; without clearing, the records would pile up.
        container.removeAllViews()
        items.forEach { item ->
            container.addView(TextView(requireContext()).apply {
                // Padding is in raw pixels, not dp.
                setPadding(0, 8, 0, 8)
                text = listOfNotNull(
                    item.services.joinToString(),
                    item.staffName,
                    moneyFormat?.format(item.price),
                    resources.getQuantityString(R.plurals.salon_record_minutes, item.duration, item.duration),
                    item.start.toString(getString(R.string.salon_record_time_format))
                ).joinToString("\n")
            })
        }
    }

    override fun showStaffList(staff: List<SalonStaff>) {
        staffList = staff
        // -1 leaves no staff member preselected.
        SingleChoiceDialogFragment.newInstance(DIALOG_STAFF, staff.map { it.name }, -1).show(childFragmentManager, null)
    }

    override fun onSingleChoiceDialogResult(dialogId: Int, item: Int) {
        when (dialogId) {
            DIALOG_SERVICE -> presenter.setService(item)
            // getOrNull drops an index beyond the stored list.
            DIALOG_STAFF -> staffList.getOrNull(item)?.let { staff ->
                val args = SalonRecordStaffDetailsFragment.with(staffId = staff.id, isSelect = true, resultKey = RESULT_KEY_STAFF)
                startActivityForResult(createDesignComponentIntent(requireActivity(), "salon_booking_staff_detail", args), REQUEST_STAFF)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for all three requests.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // A result without the extra changes nothing.
            REQUEST_STAFF -> data?.getStringExtra(RESULT_KEY_STAFF)?.let { presenter.setStaff(it) }
            REQUEST_SLOT -> presenter.update()
            // After auth, reloads the data with a null id.
            REQUEST_CODE_AUTH -> presenter.loadData(null)
        }
    }

    override fun getComponentName(): String = COMPONENT_NAME

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_salon_record
}
