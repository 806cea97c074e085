/*
 * Shows the schedule filter's class-selection row: a label, a value and a clear icon. Tapping the
 * row opens the class editor for the club id taken from the arguments, and tapping the icon asks
 * the presenter to clear the filter. Once the screen is ready it subscribes to the presenter's
 * state for that club, and each emitted model rewrites the row's visibility and text.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterWorkoutPartPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startScheduleFilterWorkoutsEditor
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.utils.Utils
import com.elsanor.mobifitnessdemo.utils.getParamId

class ScheduleFilterWorkoutPartFragment : DesignMvpFragment<MvpView, ScheduleFilterWorkoutPartPresenter>() {

    override fun getComponentName() = "schedule_filter_activities"

    override fun getCanvasLayoutId(variant: String) = R.layout.component_schedule_filter_workout_part_canvas

    override fun getCardsLayoutId(variant: String) = R.layout.component_schedule_filter_workout_part_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same string serves as the label and as the empty-value hint, so the row reads
        // sensibly before any state arrives.
        val title = spellingResHelper.getString(R.string.filter_by_class)
        view.findViewById<AppTextView4>(R.id.scheduleFilterPartWorkoutLabelView).text = title
        view.findViewById<AppTextView4>(R.id.scheduleFilterPartWorkoutValueView).hint = title
        // The editor opens only while the fragment is attached to an activity, because a null
        // activity skips the call.
        view.setOnClickListener { activity?.let { hostActivity -> startScheduleFilterWorkoutsEditor(hostActivity, argsClubId) } }
        view.findViewById<AppIconView>(R.id.scheduleFilterPartWorkoutClearView).setOnClickListener { presenter.clear() }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Each state the presenter emits for this club goes to onDataChanged, and errors go to
        // handleError.
        UiLifecycleRxObserver(this, presenter.observeState(argsClubId), ::onDataChanged, ::handleError)
    }

    private val argsClubId: String
        get() = arguments?.getParamId() ?: ""

    fun onDataChanged(model: ScheduleFilterPartViewModel) {
        // The label is hidden when the model's title is blank.
        requireView().findViewById<AppTextView4>(R.id.scheduleFilterPartWorkoutLabelView).visibility =
            if (model.title.isNotBlank()) View.VISIBLE else View.GONE
        requireView().findViewById<AppTextView4>(R.id.scheduleFilterPartWorkoutValueView).text =
            context?.let { Utils.getYetSuffix(it, model.count - 1, model.title) }
        getString(R.string.booking_yet_again)
        // The clear icon is shown only while the model is enabled.
        requireView().findViewById<AppIconView>(R.id.scheduleFilterPartWorkoutClearView).visibility =
            if (!model.isEnabled) View.GONE else View.VISIBLE
    }

    companion object {
        fun newInstance(screenName: String, bundle: Bundle? = null): ScheduleFilterWorkoutPartFragment {
            return ScheduleFilterWorkoutPartFragment().apply {
                // Starts from the base bundle for the screen name, then copies in the extra
                // bundle, whose keys overwrite any with the same name.
                this.arguments = DesignFragment.getArgBundle(screenName).apply { bundle?.let(::putAll) }
            }
        }
    }
}
