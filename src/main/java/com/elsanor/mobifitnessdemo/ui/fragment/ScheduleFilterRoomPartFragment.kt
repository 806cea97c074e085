/*
 * Shows the room part of a schedule filter, with a label, a value text and a clear icon driven by
 * a presenter. When the screen is ready, the presenter's state for the club id in the arguments
 * flows through UiLifecycleRxObserver into onDataChanged, which sets visibility and text. A tap on
 * the root view opens the room editor for that club, and the clear icon calls the presenter's
 * clear.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterRoomPartPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startScheduleFilterRoomsEditor
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.utils.getParamId
import com.elsanor.mobifitnessdemo.utils.Utils

class ScheduleFilterRoomPartFragment : DesignMvpFragment<MvpView, ScheduleFilterRoomPartPresenter>() {

    override fun getComponentName() = "schedule_filter_rooms"

    override fun getCardsLayoutId(variant: String) = R.layout.component_schedule_filter_room_part_cards

    override fun getCanvasLayoutId(variant: String) = R.layout.component_schedule_filter_room_part_canvas

    override fun onScreenReady() {
        super.onScreenReady()
        // An empty lambda fills the fourth argument, so nothing extra runs through it.
        UiLifecycleRxObserver(
                this,
                presenter.observeState(argsClubId),
                ::onDataChanged,
                { }
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        view.setOnClickListener {
            // Without an attached activity the tap is ignored.
            activity?.let {
                startScheduleFilterRoomsEditor(it, argsClubId)
            }
        }

        requireView().findViewById<AppIconView>(R.id.scheduleFilterRoomPartClearView).setOnClickListener {
            presenter.clear()
        }
    }

    /**
     * Empty string when arguments are missing or hold no id.
     */
    private val argsClubId: String
        get() = arguments?.getParamId() ?: ""

    private fun onDataChanged(state: ScheduleFilterPartViewModel) {
        requireView().findViewById<View>(R.id.scheduleFilterRoomPartLabelView).run {
            // Label is hidden for a blank title, shown otherwise.
            visibility = if (state.title.isBlank()) View.GONE else View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.scheduleFilterRoomPartValueView).text =
                context?.let { Utils.getYetSuffix(it, state.count - 1, state.title) }

        requireView().findViewById<View>(R.id.scheduleFilterRoomPartClearView).run {
            // The clear icon appears only while the state is enabled.
            visibility = if (state.isEnabled) View.VISIBLE else View.GONE
        }
    }

    companion object {
        fun newInstance(screenName: String, bundle: Bundle? = null): ScheduleFilterRoomPartFragment {
            // Optional bundle entries are layered on the screen arguments, overwriting keys they
            // share.
            return ScheduleFilterRoomPartFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName)
                bundle?.let { arguments?.putAll(it) }
            }
        }
    }
}
