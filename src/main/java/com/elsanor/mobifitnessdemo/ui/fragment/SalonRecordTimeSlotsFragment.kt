/*
 * Shows the bookable time slots for a salon record. A week strip picks the day, and a four-column
 * sectioned grid lists that day's slots split into morning, afternoon and evening. The presenter
 * pushes a SalonRecordViewModel.Slots into onDataLoaded, which replaces the model, keeps only the
 * non-empty sections and refreshes the week strip, grid, confirm button and refresh spinner. The
 * adapter holds no data of its own: it calls back into this fragment for header text, item text,
 * selection, clicks and section sizes, all of which read the current sections and model. Once the
 * presenter reports a chosen slot, the activity finishes with RESULT_OK.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordSlotsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.SalonRecordSlotsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.dialog.AlertDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.AppSwipeRefreshLayout
import com.elsanor.mobifitnessdemo.ui.widgets.AppWeekView
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.SalonRecordTimeAdapter
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.misc.SectionedSpanSizeLookup
import org.joda.time.DateTime

class SalonRecordTimeSlotsFragment : DesignMvpFragment<SalonRecordSlotsView, SalonRecordSlotsPresenter>(), AlertDialogFragment.AlertDialogListener, SalonRecordSlotsView {

    companion object {
        private const val REQUEST_NO_DATES = 0
        private const val TIME_FORMAT = "HH:mm"

        /**
         * Arguments start from the base bundle for the given screen, and the extra bundle is
         * merged over it, so a key present in both takes the extra bundle's value.
         */
        fun newInstance(screen: String, bundle: Bundle? = null): SalonRecordTimeSlotsFragment = SalonRecordTimeSlotsFragment().apply {
            arguments = DesignFragment.getArgBundle(screen).apply {
                if (bundle != null) {
                    putAll(bundle)
                }
            }
        }
    }

    private var model: SalonRecordViewModel.Slots = SalonRecordViewModel.Slots()

    /**
     * Each section is a triple of lambdas: slot count, header title and slot lookup by position.
     * They read the model field when called, so replacing model in onDataLoaded updates them
     * without rebuilding this list. An out-of-range position gives null.
     */
    private val allSections: List<Triple<() -> Int, () -> String, (Int) -> DateTime?>> = listOf(
            Triple({ model.morningSlots.size }, { getString(R.string.schedule_filter_morning) }, { position: Int -> model.morningSlots.getOrNull(position) }),
            Triple({ model.afternoonSlots.size }, { getString(R.string.schedule_filter_afternoon) }, { position: Int -> model.afternoonSlots.getOrNull(position) }),
            Triple({ model.eveningSlots.size }, { getString(R.string.schedule_filter_evening) }, { position: Int -> model.eveningSlots.getOrNull(position) })
    )

    /**
     * The adapter's section indices point into this list, not allSections, so with no morning
     * slots section 0 is the afternoon.
     */
    var sections: List<Triple<() -> Int, () -> String, (Int) -> DateTime?>> = allSections

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWeekView()
        initRecyclerView()
        // The refresh reloads the currently selected date, or the dates while the model has no
        // selectedDate.
        requireView().findViewById<AppSwipeRefreshLayout>(R.id.salonRecordTimeSlotsSwipeRefreshLayout).setOnRefreshListener { model.selectedDate?.let { presenter.setDate(it) } ?: presenter.getDates() }
        requireView().findViewById<AppMaterialButton>(R.id.salonBookingTimeSlotConfirmButton).setOnClickListener { presenter.confirmSlot() }
    }

    private fun initWeekView() {
        val weekView = requireView().findViewById<AppWeekView>(R.id.salonRecordTimeSlotsWeekView)
        weekView.setFixedWeeks(false)
        weekView.setVisibleWeeksCount(franchisePrefs.getVisibleWeeksCount())
        // The start day is set to today at midnight before the listener is attached.
        weekView.currentDay = DateTime.now().withTimeAtStartOfDay()
        // Any later day change made while this listener is attached asks the presenter to load
        // that day's slots.
        weekView.setCurrentDayChangedListener { presenter.setDate(weekView.currentDay) }
    }

    private fun initRecyclerView() {
        val adapter = SalonRecordTimeAdapter(
                this,
                getLayoutIds(),
                ::getHeaderText,
                ::getItemText,
                ::isItemSelected,
                ::onItemClicked,
                { sections.size },
                ::getSectionSize,
                { i -> i == sections.lastIndex }
        )
        val layoutManager = GridLayoutManager(context, 4)
        // The span size of each grid position is delegated to SectionedSpanSizeLookup, built from
        // the adapter and this layout manager.
        layoutManager.spanSizeLookup = SectionedSpanSizeLookup(adapter, layoutManager)

        requireView().findViewById<AppRecyclerView>(R.id.salonRecordTimeSlotsRecyclerView).layoutManager = layoutManager
        requireView().findViewById<AppRecyclerView>(R.id.salonRecordTimeSlotsRecyclerView).adapter = adapter
    }

    private fun getLayoutIds(): Triple<Int, Int, Int> {
        // The "cards" palette only changes the item layout; the header and footer layouts are the
        // same in both branches.
        return if (getPaletteName() == "cards") {
            Triple(
                    R.layout.component_salon_record_time_grid_header,
                    R.layout.component_salon_record_time_grid_item_cards,
                    R.layout.component_salon_record_time_grid_footer
            )
        } else {
            Triple(
                    R.layout.component_salon_record_time_grid_header,
                    R.layout.component_salon_record_time_grid_item,
                    R.layout.component_salon_record_time_grid_footer
            )
        }
    }

    internal fun onItemClicked(section: Int, item: Int) {
        // A position with no slot behind it does nothing, because getDateTime returns null.
        getDateTime(section, item)?.let { presenter.setSlot(it) }
    }

    internal fun getHeaderText(section: Int): String = sections.getOrNull(section)?.second?.invoke() ?: ""

    /**
     * Formats the slot as 24-hour hours and minutes, so 9:05 gives "09:05"; it is an empty string
     * when there is no slot.
     */
    internal fun getItemText(section: Int, item: Int): String = getDateTime(section, item)?.toString(TIME_FORMAT) ?: ""

    internal fun isItemSelected(section: Int, item: Int): Boolean {
        val itemDateTime = getDateTime(section, item) ?: return false
        // Joda DateTime equality also requires the same chronology and time zone, not only the
        // same instant.
        return model.selectedSlot == itemDateTime
    }

    private fun getDateTime(section: Int, item: Int): DateTime? {
        // Returns null both for a section outside the shown list and for an item past the end of
        // that section's slots.
        val sectionProvider = sections.getOrNull(section)?.third ?: return null
        return sectionProvider.invoke(item)
    }

    internal fun getSectionSize(section: Int): Int = sections.getOrNull(section)?.first?.invoke() ?: 0

    override fun onScreenReady() {
        super.onScreenReady()
        // The first load of available dates starts once the screen is ready.
        presenter.getDates()
    }

    override fun onDataLoaded(data: SalonRecordViewModel.Slots) {
        model = data

        // Only sections that contain slots are shown
        sections = allSections.filter { it.first.invoke() > 0 }

        updateWeekView()
        // A full refresh is used because the number and order of sections can change with each
        // model.
        requireView().findViewById<AppRecyclerView>(R.id.salonRecordTimeSlotsRecyclerView).adapter?.notifyDataSetChanged()
        // Confirm is enabled only when the model has a selected slot, and it is hidden while
        // loading.
        requireView().findViewById<AppMaterialButton>(R.id.salonBookingTimeSlotConfirmButton).isEnabled = data.selectedSlot != null
        requireView().findViewById<AppMaterialButton>(R.id.salonBookingTimeSlotConfirmButton).visibility = if (data.isLoading) View.GONE else View.VISIBLE
        requireView().findViewById<AppSwipeRefreshLayout>(R.id.salonRecordTimeSlotsSwipeRefreshLayout).isRefreshing = data.isLoading
    }

    private fun updateWeekView() {
        val weekView = requireView().findViewById<AppWeekView>(R.id.salonRecordTimeSlotsWeekView)

        // The listener is detached while the week view is updated from the model
        val currentDayChangedListener = weekView.currentDayChangedListener
        weekView.setCurrentDayChangedListener(null)

        // Days are matched as strings in the week view's active-day format. A null items list
        // passes null to setActiveDays; an empty list instead shows the no-dates alert and leaves
        // the active days unchanged.
        val allowedDays = model.items?.map { it.toString(weekView.activeDayTemplate) }?.toSet()
        if (allowedDays?.isEmpty() == true) {
            showNoDaysAlert()
        } else {
            weekView.setActiveDays(allowedDays)
        }
        // Because the listener is detached, moving to selectedDate here does not call
        // presenter.setDate again.
        model.selectedDate?.let { weekView.currentDay = it }

        weekView.setCurrentDayChangedListener(currentDayChangedListener)
    }

    private fun showNoDaysAlert() {
        activity?.let {
            // The dialog is not cancelable, so the user can only leave it through the positive
            // button.
            AlertDialogFragment.AlertDialogBuilder(it)
                    .setTitle(R.string.no_dates_allowed)
                    .setPositiveButtonText(R.string.ok)
                    .setTargetFragment(this)
                    .setCancelable(false)
                    .setRequestCode(REQUEST_NO_DATES)
                    .build()
                    .show(parentFragmentManager, "NO_DATES")
        }
    }

    override fun onPositiveButtonClicked(requestCode: Int, params: Bundle) {
        when (requestCode) {
            // Confirming the no-dates alert closes the whole activity.
            REQUEST_NO_DATES -> activity?.finish()
        }
    }

    /**
     * The no-dates alert defines only a positive button, so a negative click needs no action.
     */
    override fun onNegativeButtonClicked(requestCode: Int, params: Bundle) = Unit

    override fun onSlotSelected() {
        activity?.run {
            // Reports success to the calling activity before closing it.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_salon_record_time_canvas

    override fun getCardsLayoutId(variant: String): Int = R.layout.component_salon_record_time_cards

    override fun getComponentName(): String {
        return "salon_booking_dates"
    }
}
