/*
 * Shows a week strip of bookable dates and three grids of time slots (morning, afternoon,
 * evening), lets the user pick one and confirm it. The presenter drives the screen. onScreenReady
 * asks for the dates, and each day change or pull-to-refresh asks for that day's slots. Every
 * result arrives as a whole Slots model in onDataLoaded, which redraws the week view, the grids,
 * the spinner and the confirm button. The adapters hold no data of their own: they read the
 * current model through lambdas, so replacing model and calling notifyDataSetChanged is what
 * updates them.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSlotsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSlotsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.dialog.AlertDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppLinearLayout
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppNestedScrollView
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.AppSwipeRefreshLayout
import com.elsanor.mobifitnessdemo.ui.widgets.AppWeekView
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.PersonalTrainingSlotsAdapter
import com.elsanor.mobifitnessdemo.R
import org.joda.time.DateTime

class PersonalTrainingSlotsFragment : DesignMvpFragment<PersonalTrainingSlotsView,
        PersonalTrainingSlotsPresenter>(), PersonalTrainingSlotsView, AlertDialogFragment.AlertDialogListener {

    /**
     * Starts as EMPTY so the adapter lambdas always have a non-null model to read before the first
     * onDataLoaded arrives.
     */
    private var model: PersonalTrainingViewModel.Slots = PersonalTrainingViewModel.Slots.EMPTY

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppNestedScrollView>(R.id.personalTrainingSlotsScrollView)
                .isNestedScrollingEnabled = true

        requireView().findViewById<AppWeekView>(R.id.personalTrainingSlotsWeekView).apply {
            fixedWeeks = false
            visibleWeeksCount = franchisePrefs.getVisibleWeeksCount()
            currentDay = DateTime.now()
            // Each change of the selected day triggers a slot request for that day, so
            // pull-to-refresh and day taps share the same path.
            setCurrentDayChangedListener { refreshData() }
        }

        requireView().findViewById<AppSwipeRefreshLayout>(R.id.personalTrainingSlotsSwipeRefreshLayout).apply {
            setOnRefreshListener { refreshData() }
        }

        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingSlotSelect).apply {
            setOnClickListener { presenter.commitSlot() }
        }

        // The Int tag given to each adapter is passed back in every callback, so one set of lookup
        // methods serves all three grids.
        configureRecyclerView(requireView().findViewById(R.id.personalTrainingSlotsMorningRecyclerView), DAY_TIME_MORNING)
        configureRecyclerView(requireView().findViewById(R.id.personalTrainingSlotsAfternoonRecyclerView), DAY_TIME_AFTERNOON)
        configureRecyclerView(requireView().findViewById(R.id.personalTrainingSlotsEveningRecyclerView), DAY_TIME_EVENING)
    }

    override fun onScreenReady() {
        super.onScreenReady()
        presenter.getDates()
    }

    override fun onDataLoaded(data: PersonalTrainingViewModel.Slots) {
        model = data
        // The spinner stays on while either the dates request or the slots request is still
        // pending.
        val isLoading = model.isSlotsLoading || model.isDatesLoading

        updateWeekView()
        updateSlots()

        requireView().findViewById<AppSwipeRefreshLayout>(R.id.personalTrainingSlotsSwipeRefreshLayout)
                .isRefreshing = isLoading

        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingSlotSelect).apply {
            isEnabled = model.isConfirmAllowed
            // The button is removed from the layout while dates load, and is enabled only when the
            // model allows confirming.
            visibility = if (model.isDatesLoading) View.GONE else View.VISIBLE
        }

        // The alert cannot be cancelled, and its OK button closes the screen through
        // onPositiveButtonClicked.
        if (model.noDatesAlert) showNoDaysAlert()
    }

    override fun onSlotSelected() {
        // Reports success to the launching activity before closing it.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    private fun refreshData() {
        // Reads the day from the week view rather than the model, so a day the user has just
        // tapped is used straight away.
        presenter.getSlots(requireView().findViewById<AppWeekView>(R.id.personalTrainingSlotsWeekView).currentDay)
    }

    private fun configureRecyclerView(view: RecyclerView, daytime: Int) {
        view.apply {
            // Four slot cells per row.
            layoutManager = GridLayoutManager(this@PersonalTrainingSlotsFragment.context, 4)
            adapter = PersonalTrainingSlotsAdapter(this@PersonalTrainingSlotsFragment, daytime,
                    { daytime -> getSlotsSize(daytime) },
                    { daysTime, position -> isSlotSelected(daysTime, position) },
                    { daysTime, position -> getSlotDateTime(daysTime, position) },
                    { daysTime, position -> onSlotClicked(daysTime, position) })
        }
    }

    private fun updateWeekView() {
        val view = requireView().findViewById<AppWeekView>(R.id.personalTrainingSlotsWeekView)
        // Dates become strings in the week view's activeDayTemplate, the form setActiveDays takes.
        // toSet merges dates that format to the same text, and a null list stays null.
        val dates = model.dates?.map { it.toString(view.activeDayTemplate) }?.toSet()

        // isInvisible keeps the view's space in the layout, and the view is hidden both for null
        // and for empty dates.
        view.isInvisible = dates.isNullOrEmpty()
        view.setActiveDays(dates)
        // The current day is overridden only when the model carries a selected date.
        model.selectedDate?.let { view.currentDay = it }
    }

    private fun updateSlots() {
        // Each section header is shown only when its list has slots.
        requireView().findViewById<AppLinearLayout>(R.id.personalTrainingSlotsMorningFrame).apply {
            isVisible = model.morningSlots.isNotEmpty()
        }
        requireView().findViewById<AppLinearLayout>(R.id.personalTrainingSlotsAfternoonFrame).apply {
            isVisible = model.afternoonSlots.isNotEmpty()
        }
        requireView().findViewById<AppLinearLayout>(R.id.personalTrainingSlotsEveningFrame).apply {
            isVisible = model.eveningSlots.isNotEmpty()
        }
        // A full refresh is needed because counts and items are read live from model, which was
        // just replaced.
        requireView().findViewById<AppRecyclerView>(R.id.personalTrainingSlotsMorningRecyclerView).adapter?.run {
            notifyDataSetChanged()
        }
        requireView().findViewById<AppRecyclerView>(R.id.personalTrainingSlotsAfternoonRecyclerView).adapter?.run {
            notifyDataSetChanged()
        }
        requireView().findViewById<AppRecyclerView>(R.id.personalTrainingSlotsEveningRecyclerView).adapter?.run {
            notifyDataSetChanged()
        }

        if (model.isNoSlotsAvailable) {
        }
    }

    private fun showNoDaysAlert() {
        activity ?: return
        AlertDialogFragment.AlertDialogBuilder(activity!!)
                .setTitle(R.string.no_dates_allowed)
                .setPositiveButtonText(R.string.ok)
                .setTargetFragment(this)
                .setCancelable(false)
                .setRequestCode(REQUEST_NO_DATES)
                .build()
                .show(parentFragmentManager, "NO_DATES")
    }

    /**
     * The else branch serves evening and any unknown tag alike.
     */
    private fun getSlotsSize(daysTime: Int) = when (daysTime) {
        DAY_TIME_MORNING -> model.morningSlots.size
        DAY_TIME_AFTERNOON -> model.afternoonSlots.size
        else -> model.eveningSlots.size
    }

    /**
     * A cell is selected when its slot equals model.selectedSlot. For example, if selectedSlot
     * equals morningSlots[2], only the third morning cell reports selected.
     */
    private fun isSlotSelected(daysTime: Int, position: Int) = model.selectedSlot == getSlotDateTime(daysTime, position)
    private fun getSlotDateTime(daysTime: Int, position: Int) = when (daysTime) {
        DAY_TIME_MORNING -> model.morningSlots[position]
        DAY_TIME_AFTERNOON -> model.afternoonSlots[position]
        else -> model.eveningSlots[position]
    }

    private fun onSlotClicked(daysTime: Int, position: Int) {
        // A negative position, such as RecyclerView.NO_POSITION (-1) from an unbound holder, is
        // ignored.
        if (position < 0) return
        // Unlike getSlotDateTime, an unknown tag here returns without selecting anything instead
        // of falling back to evening.
        val datetime = when (daysTime) {
            DAY_TIME_MORNING -> model.morningSlots[position]
            DAY_TIME_AFTERNOON -> model.afternoonSlots[position]
            DAY_TIME_EVENING -> model.eveningSlots[position]
            else -> return
        }
        // This only picks the slot. Booking it happens through the select button, which calls
        // commitSlot.
        presenter.selectSlot(datetime)
    }

    override fun onPositiveButtonClicked(requestCode: Int, params: Bundle) {
        // Only the no-dates alert closes the activity. Other request codes are ignored.
        if (requestCode == REQUEST_NO_DATES) {
            activity?.finish()
        }
    }

    override fun onNegativeButtonClicked(requestCode: Int, params: Bundle) {

    }

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_personal_training_slots
    override fun getCardsLayoutId(variant: String): Int = R.layout.component_personal_training_slots_cards
    override fun getComponentName() = "personal_training_dates"

    companion object {
        private const val REQUEST_NO_DATES = 0
        /**
         * Tags that tell the shared callbacks which grid, and so which slot list, they are
         * serving.
         */
        private const val DAY_TIME_MORNING = 0
        private const val DAY_TIME_AFTERNOON = 1
        private const val DAY_TIME_EVENING = 2

        /**
         * Screen arguments come from getArgBundle, and the caller's extras are merged on top, so
         * their keys replace any equal keys.
         */
        fun newInstance(screen: String, bundle: Bundle? = null): PersonalTrainingSlotsFragment {
            return PersonalTrainingSlotsFragment().apply {
                arguments = DesignFragment.getArgBundle(screen).apply { bundle?.let { putAll(it) } }
            }
        }
    }
}
