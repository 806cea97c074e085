/*
 * Lets the user toggle three time-of-day periods of a schedule filter: morning, afternoon and
 * evening. Each checkable button and its title view send the period number and the opposite of the
 * button's current checked state to the presenter. When the screen is ready, the presenter's state
 * for the club id in the arguments is delivered through UiLifecycleRxObserver to onDataLoaded,
 * which sets every button from that state, with handleError as the error handler. Buttons are
 * bound in onViewCreated, and onDataLoaded needs that to have happened first. The layout variant
 * picks between two layouts.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTimeEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconCheckableView
import com.elsanor.mobifitnessdemo.utils.getParamId

class ScheduleFilterTimeEditorFragment : DesignMvpFragment<MvpView, ScheduleFilterTimeEditorPresenter>() {

    override fun getComponentName() = "schedule_filter_time"

    /**
     * Variant "row1" uses the _1 layout; "line1" and any unknown variant use the _2 layout.
     */
    override fun getCardsLayoutId(variant: String) =
            when (variant) {
                "row1" -> R.layout.component_schedule_filter_time_1_cards
                "line1" -> R.layout.component_schedule_filter_time_2_cards
                else -> R.layout.component_schedule_filter_time_2_cards
            }

    override fun getCanvasLayoutId(variant: String) =
            when (variant) {
                "row1" -> R.layout.component_schedule_filter_time_1_canvas
                "line1" -> R.layout.component_schedule_filter_time_2_canvas
                else -> R.layout.component_schedule_filter_time_2_canvas
            }

    /**
     * Assigned in onViewCreated; reading them earlier throws because they are lateinit.
     */
    private lateinit var morningButton: AppIconCheckableView
    private lateinit var afternoonButton: AppIconCheckableView
    private lateinit var eveningButton: AppIconCheckableView


    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        morningButton = view.findViewById(R.id.scheduleTimeFilterMorningButton)
        afternoonButton = view.findViewById(R.id.scheduleTimeFilterAfternoonButton)
        eveningButton = view.findViewById(R.id.scheduleTimeFilterEveningButton)

        // The presenter, not the click, decides the final checked state: the request carries the
        // negated current value, and onDataLoaded later writes the result back.
        morningButton.setOnClickListener {
            updateTimeState(MORNING, !morningButton.isChecked)
        }

        afternoonButton.setOnClickListener {
            updateTimeState(AFTERNOON, !afternoonButton.isChecked)
        }

        eveningButton.setOnClickListener {
            updateTimeState(EVENING, !eveningButton.isChecked)
        }

        // Titles repeat their button's action, so tapping the text toggles the same period as
        // tapping the icon.
        view.findViewById<View>(R.id.scheduleTimeFilterMorningTitle).setOnClickListener {
            updateTimeState(MORNING, !morningButton.isChecked)
        }

        view.findViewById<View>(R.id.scheduleTimeFilterAfternoonTitle).setOnClickListener {
            updateTimeState(AFTERNOON, !afternoonButton.isChecked)
        }

        view.findViewById<View>(R.id.scheduleTimeFilterEveningTitle).setOnClickListener {
            updateTimeState(EVENING, !eveningButton.isChecked)
        }
    }

    /**
     * Period is one of the companion constants, 0 to 2.
     */
    private fun updateTimeState(period: Int, checked: Boolean) {
        presenter.updatePeriod(period, checked)
    }

    override fun onScreenReady() {
        super.onScreenReady()
        UiLifecycleRxObserver(
                this,
                presenter.observeState(argsClubId),
                ::onDataLoaded,
                ::handleError
        )
    }

    private fun onDataLoaded(time: ScheduleFilterViewModel.Time) {
        // Every button is set on each update, so a state with only period 1 checks afternoon and
        // unchecks the other two.
        morningButton.isChecked = time.hasPeriod(MORNING)
        afternoonButton.isChecked = time.hasPeriod(AFTERNOON)
        eveningButton.isChecked = time.hasPeriod(EVENING)
    }

    private val argsClubId: String
        get() = arguments?.getParamId() ?: ""

    companion object {
        /**
         * These numbers are shared by updatePeriod calls and hasPeriod checks, so both sides must
         * use the same values.
         */
        private const val MORNING = 0
        private const val AFTERNOON = 1
        private const val EVENING = 2

        /**
         * The optional bundle is merged over the screen arguments, its keys winning on clashes.
         */
        fun newInstance(screenName: String, bundle: Bundle? = null): ScheduleFilterTimeEditorFragment {
            return ScheduleFilterTimeEditorFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName)
                bundle?.let { arguments?.putAll(it) }
            }
        }
    }
}
