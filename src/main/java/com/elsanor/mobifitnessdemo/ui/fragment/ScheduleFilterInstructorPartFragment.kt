/*
 * Shows the instructor part of a schedule filter as a label, a value text and a clear icon, all
 * kept in step with a presenter. Once the screen is ready, the presenter's state for the club id
 * from the arguments goes through UiLifecycleRxObserver into onDataChanged. Tapping the root view
 * opens the instructor editor for that club, and the clear icon asks the presenter to clear.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterInstructorPartPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startScheduleFilterInstructorsEditor
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.utils.getParamId
import com.elsanor.mobifitnessdemo.utils.Utils

class ScheduleFilterInstructorPartFragment : DesignMvpFragment<MvpView, ScheduleFilterInstructorPartPresenter>() {

    override fun getComponentName() = "schedule_filter_instructors"

    override fun getCardsLayoutId(variant: String) = R.layout.component_schedule_filter_instructor_part_cards

    override fun getCanvasLayoutId(variant: String) = R.layout.component_schedule_filter_instructor_part_canvas

    /**
     * The subscription starts at screen-ready rather than at view creation, and onDataChanged
     * depends on a view existing, since requireView throws without one.
     */
    override fun onScreenReady() {
        super.onScreenReady()
        UiLifecycleRxObserver(
                this,
                presenter.observeState(argsClubId),
                ::onDataChanged
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The same wording is used as the label and as the value hint, so an empty value still
        // shows what the filter is about.
        val title = spellingResHelper.getString(R.string.filter_by_trainer)
        requireView().findViewById<AppTextView4>(R.id.scheduleFilterInstructorPartLabelView).text = title
        requireView().findViewById<AppTextView4>(R.id.scheduleFilterInstructorPartValueView).hint = title

        view.setOnClickListener {
            // The editor starts only while the fragment is attached to an activity; otherwise the
            // tap does nothing.
            activity?.let {
                startScheduleFilterInstructorsEditor(it, argsClubId)
            }
        }

        requireView().findViewById<AppIconView>(R.id.scheduleFilterInstructorPartClearView).setOnClickListener {
            presenter.clear()
        }
    }

    /**
     * Read afresh on each access; falls back to an empty string when there are no arguments or no
     * id in them.
     */
    private val argsClubId: String
        get() = arguments?.getParamId() ?: ""

    private fun onDataChanged(state: ScheduleFilterPartViewModel) {
        requireView().findViewById<View>(R.id.scheduleFilterInstructorPartLabelView).run {
            // A blank title, such as an empty or all-space string, hides the label entirely
            // instead of leaving an empty gap.
            visibility = if (state.title.isBlank()) View.GONE else View.VISIBLE
        }

        // Count is passed minus one, so a state with count 3 sends 2; with no context the text is
        // set to null.
        requireView().findViewById<TextView>(R.id.scheduleFilterInstructorPartValueView).text =
                context?.let { Utils.getYetSuffix(it, state.count - 1, state.title) }

        requireView().findViewById<View>(R.id.scheduleFilterInstructorPartClearView).run {
            visibility = if (state.isEnabled) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * Screen arguments come first, then entries of the optional bundle are copied over them,
         * replacing any equal keys.
         */
        fun newInstance(screenName: String, bundle: Bundle? = null): ScheduleFilterInstructorPartFragment {
            return ScheduleFilterInstructorPartFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName)
                bundle?.let { arguments?.putAll(it) }
            }
        }
    }
}
