/*
 * Shows a group class schedule for the day picked in a week strip, loading it through the
 * presenter and drawing it in a recycler list. Pull-to-refresh, a day change in the week strip and
 * screen readiness all go through loadSchedule, which sets the refresh spinner and asks the
 * presenter for the current day. The presenter answers through onDataLoaded, onError or
 * onUnavailableSchedule. The last loaded view model lives in model, and the adapter reads it
 * lazily, so replacing model and notifying the adapter is enough to redraw.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.GroupSchedulePresenter
import com.elsanor.mobifitnessdemo.mvp.view.GroupScheduleView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignScheduleDetails
import com.elsanor.mobifitnessdemo.ui.utils.GroupScheduleArgsProvider
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.GroupScheduleRecyclerAdapter
import kotlinx.android.synthetic.main.component_group_schedule_canvas.*
import org.joda.time.DateTime

/**
 * Use the [GroupScheduleFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class GroupScheduleFragment : DesignMvpFragment<GroupScheduleView, GroupSchedulePresenter>(),
    GroupScheduleView {

    companion object {

        fun newInstance(screenName: String) = GroupScheduleFragment().apply {
            arguments = DesignFragment.getArgBundle(screenName)
        }
    }

    override fun getComponentName(): String = "schedule"

    private var model = ScheduleItemListViewModel()

    /**
     * Evaluated on every access from the hosting activity; if the host does not implement
     * GroupScheduleArgsProvider, EMPTY is used instead.
     */
    private val args: GroupScheduleArgsDto
        get() = (activity as? GroupScheduleArgsProvider)?.groupScheduleArgs
            ?: GroupScheduleArgsDto.EMPTY

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        groupScheduleOnlyCommerceView.text = spellingResHelper.getString(R.string.only_commerce_classes_label)
        groupScheduleSwipeLayout.setOnRefreshListener { loadSchedule(true) }

        groupScheduleWeekView.apply {
            setVisibleWeeksCount(franchisePrefs.getVisibleWeeksCount())
            setCurrentDayChangedListener { loadSchedule(force = false) }
            currentDay = model.date
        }

        // The adapter gets lambdas rather than a list, so it always reads the current model even
        // after onDataLoaded replaces it.
        groupScheduleRecycleView.adapter = GroupScheduleRecyclerAdapter(
            this,
            getLayoutIds(),
            { model.items.size },
            { index -> model.items[index] },
            { spellingResHelper },
            ::onItemClicked
        )
    }

    /**
     * The Triple holds header, item and footer layouts; the "cards" palette has its own, and any
     * other palette uses an empty spacer for header and footer.
     */
    private fun getLayoutIds() = when (paletteName) {
        "cards" -> Triple(
            R.layout.component_schedule_list_header_cards,
            R.layout.component_schedule_list_item_1_cards,
            R.layout.component_schedule_list_footer_cards
        )
        else -> Triple(R.layout.design_small_empy_space, R.layout.component_schedule_list_item_1, R.layout.design_small_empy_space)
    }

    fun onItemClicked(index: Int) {
        // Negative indices are ignored before model.items is indexed.
        if (index < 0) return
        activity?.let {
            startDesignScheduleDetails(it, model.items[index].id, args.clubId)
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        loadSchedule(force = false)
    }

    private fun loadSchedule(force: Boolean) {
        // The spinner shows on a forced refresh or while nothing is listed yet; a day change with
        // items already shown loads without it.
        groupScheduleSwipeLayout.isRefreshing = force || model.items.isEmpty()
        presenter.loadSchedule(args, groupScheduleWeekView.currentDay, force)
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        groupScheduleSwipeLayout.isRefreshing = false
    }

    override fun onUnavailableSchedule(emptyDay: DateTime, firstAllowedDay: DateTime) {
        groupScheduleWeekView.updateDateRange(firstAllowedDay)
    }

    override fun onDataLoaded(data: ScheduleItemListViewModel) {
        // True when either the club or the date differs from the previous model, so a plain
        // refresh of the same day keeps the scroll position.
        val clubIdChanged = model.clubId != data.clubId || model.date != data.date
        model = data

        groupScheduleOnlyCommerceView.isVisible = model.isOnlyCommerce
        groupScheduleInstructorTitle.text = spellingResHelper.getString(R.string.template_filter_by_trainer,
                                                                        model.instructorTitle)
        groupScheduleInstructorTitle.isVisible = !model.instructorTitle.isBlank()

        groupScheduleSwipeLayout.isRefreshing = false
        groupScheduleRecycleView.adapter?.notifyDataSetChanged()

        if (clubIdChanged) {
            scrollToActiveScheduleItem()
        }
    }

    private fun scrollToActiveScheduleItem() {
        var position = model.items.indexOfFirst { it.isActive }
        // In reality, position 0 is section title
        position = if (position > 0) position + 1 else 0
        val lm = groupScheduleRecycleView.layoutManager
        // A LinearLayoutManager jumps there with the item at the top edge; other managers scroll
        // smoothly.
        if(lm is LinearLayoutManager) lm.scrollToPositionWithOffset(position, 0)
        else groupScheduleRecycleView.smoothScrollToPosition(position)
    }

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_group_schedule_canvas

    override fun getCardsLayoutId(variant: String): Int = R.layout.component_group_schedule_cards
}
