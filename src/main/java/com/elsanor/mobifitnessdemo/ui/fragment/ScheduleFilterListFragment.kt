/*
 * Shows one list of the schedule filter as checkboxes. onScreenReady picks the title from the kind
 * argument and subscribes to the presenter's state for the param id and kind. Every emission
 * rebuilds all the checkboxes. A tap sends the row back to the presenter, and the list changes
 * only when the presenter emits again.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterListPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterListPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.utils.getParamId

/** The checkable list of the club's workouts, rooms or trainers ([ARG_KIND]) in the schedule filter. */
class ScheduleFilterListFragment : DesignMvpFragment<MvpView, ScheduleFilterListPresenter>() {

    override fun getComponentName() = "schedule_filter_list"

    override fun getCanvasLayoutId(variant: String) = R.layout.component_schedule_filter_list

    override fun onScreenReady() {
        super.onScreenReady()
        // A missing kind becomes an empty string.
        val kind = arguments?.getString(ARG_KIND).orEmpty()
        // Any kind other than workouts or rooms, including an empty one, gets the trainer title.
        activity?.title = spellingResHelper.getString(when (kind) {
            ScheduleFilterListPresenterImpl.KIND_WORKOUTS -> R.string.filter_by_class
            ScheduleFilterListPresenterImpl.KIND_ROOMS -> R.string.filter_by_room
            else -> R.string.filter_by_trainer
        })
        // The observer subscribes at once and ends the subscription with this fragment's
        // lifecycle; errors go to handleError.
        UiLifecycleRxObserver(this, presenter.observeState(arguments?.getParamId().orEmpty(), kind), ::onDataChanged, ::handleError)
    }

    private fun onDataChanged(rows: List<ScheduleFilterViewModel.ListRow>) {
        val container = requireView().findViewById<ViewGroup>(R.id.scheduleFilterListContainer)
        // Each emission replaces the whole list.
        container.removeAllViews()
        rows.forEach { row ->
            container.addView(AppCompatCheckBox(requireContext()).apply {
                // A row with an empty id is the "all" row, titled from resources instead of its
                // own title.
                text = if (row.id.isEmpty()) spellingResHelper.getString(R.string.all) else row.title
                isChecked = row.isChecked
                // Section rows are bolded over the checkbox's current typeface.
                if (row.isSection) setTypeface(typeface, android.graphics.Typeface.BOLD)
                // Sends the row as it was when drawn. The checkbox also flips its own state on
                // click until the next emission redraws it.
                setOnClickListener { presenter.toggle(row) }
            })
        }
    }

    companion object {
        const val ARG_KIND = "arg_kind"

        fun newInstance(screenName: String, bundle: Bundle? = null) = ScheduleFilterListFragment().apply {
            arguments = DesignFragment.getArgBundle(screenName).apply { bundle?.let(::putAll) }
        }
    }
}
