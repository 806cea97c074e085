/*
 * Loads the customer's schedule from ScheduleLogic each time the screen resumes and drops the
 * subscription on pause, so coming back to the screen reloads it. Each load keeps the raw classes
 * and their list view models in two lists of the same order and size, then tells the recycler
 * adapter to redraw. The adapter reads the count, the items and the tapped class through lambdas
 * over these fields, so it sees the newest lists after each load.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignScheduleDetails
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.GroupScheduleRecyclerAdapter
import com.elsanor.mobifitnessdemo.utils.ScheduleUtils
import rx.Subscription
import javax.inject.Inject

/** The customer's booked and favourite classes as the group schedule lists them; a tap opens the details. */
class MyScheduleFragment : DesignFragment() {

    @Inject
    lateinit var scheduleLogic: ScheduleLogic

    /**
     * Parallel to items: index i of both lists is the same class, which lets a tapped position
     * open the right details.
     */
    private var classes: List<ScheduleItem> = emptyList()
    private var items: List<ScheduleItemListViewModel.Item> = emptyList()
    private var subscription: Subscription? = null

    override fun getComponentName() = "local/my_schedule"

    override fun getCanvasLayoutId(variant: String) = R.layout.component_my_schedule

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppRecyclerView>(R.id.myScheduleRecyclerView).adapter = GroupScheduleRecyclerAdapter(
            this,
            Triple(R.layout.design_base_empty_layout, R.layout.component_schedule_list_item_1, R.layout.design_base_empty_layout),
            { items.size }, { items[it] }, { spellingResHelper },
            { activity?.let { hostActivity -> startDesignScheduleDetails(hostActivity, classes[it].id, classes[it].clubId.toString()) } }
        )
    }

    override fun onResume() {
        super.onResume()
        subscription = scheduleLogic.getUserSchedule()
            .handleThreads()
            .subscribe({ list ->
                classes = list
                items = list.map { ScheduleUtils.getScheduleListViewModelItem(it, customerProperties, franchisePrefs) }
                // An empty list shows the empty view; a failed load shows it too, without changing
                // the lists.
                view?.findViewById<AppTextView4>(R.id.myScheduleEmptyView)?.isVisible = list.isEmpty()
                view?.findViewById<AppRecyclerView>(R.id.myScheduleRecyclerView)?.adapter?.notifyDataSetChanged()
            }, { view?.findViewById<AppTextView4>(R.id.myScheduleEmptyView)?.isVisible = true })
    }

    override fun onPause() {
        // Unsubscribing here keeps a load that finishes after the screen has left from updating
        // it.
        subscription?.unsubscribe()
        super.onPause()
    }

    companion object {
        fun newInstance(screenName: String, bundle: Bundle? = null) =
            MyScheduleFragment().apply { arguments = DesignFragment.getArgBundle(screenName) }
    }
}
