/*
 * Shows the club's nearest classes grouped by day in a list with day headers, plus a link to the
 * full group schedule. The fragment keeps one view model, which starts empty and is replaced
 * whenever the presenter delivers data. The adapter never holds the data itself: it calls back
 * into this fragment for counts, items, headers and selections, so those always reflect the
 * current model. Loading starts in onScreenReady with the component's amount, and onDataLoaded
 * redraws only when the days change.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleNearestPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleNearestView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleNearestViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignGroupSchedule
import com.elsanor.mobifitnessdemo.ui.common.startDesignScheduleDetails
import com.elsanor.mobifitnessdemo.ui.utils.toRelativeDateFormat
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.ScheduleNearestAdapter
import com.elsanor.mobifitnessdemo.utils.takeIfNotBlank
import com.elsanor.mobifitnessdemo.utils.TimeUtils
import org.joda.time.DateTime

class ScheduleNearestFragment : DesignMvpFragment<ScheduleNearestView, ScheduleNearestPresenter>(), ScheduleNearestView {

    /**
     * Replaced wholesale by onDataLoaded, and every adapter callback reads it at call time.
     */
    private var model = ScheduleNearestViewModel()

    override fun getComponentName() = "schedule_nearest"

    override fun getCanvasLayoutId(variant: String) = R.layout.component_schedule_nearest_canvas

    override fun getCardsLayoutId(variant: String) = R.layout.component_schedule_nearest_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppTextView4>(R.id.scheduleNearestTitleView).text = spellingResHelper.getString(R.string.label_nearest_club_classes)
        view.findViewById<AppTextView4>(R.id.scheduleNearestLinkView).text = spellingResHelper.getString(R.string.all_classes)
        view.findViewById<AppTextView4>(R.id.scheduleNearestLinkView).setOnClickListener { startGroupSchedule() }
        // The counts are lambdas rather than values, so after the model is swapped, a
        // notifyDataSetChanged is enough for the adapter to see the new days.
        view.findViewById<AppRecyclerView>(R.id.scheduleNearestRecyclerView).adapter = ScheduleNearestAdapter(this, createLayoutIds(), { model.days.size }, { model.days[it].items.size }, ::getItemData, ::handleItemSelected, { spellingResHelper }, ::getHeaderTitle)
    }

    private fun startGroupSchedule() {
        // Does nothing while the club id is blank, for example before any data has loaded.
        model.clubId.takeIfNotBlank()?.let { activity?.startDesignGroupSchedule(GroupScheduleArgsDto(clubId = it)) }
    }

    /**
     * The layouts are the day header, the list item and a trailing layout, which is an empty
     * layout for the canvas palette and a footer for the cards palette.
     */
    private fun createLayoutIds(): Triple<Int, Int, Int> = if (paletteName != "cards") {
        Triple(R.layout.component_schedule_nearest_item_header_canvas, R.layout.component_schedule_list_item_1, R.layout.design_base_empty_layout)
    } else {
        Triple(R.layout.component_schedule_nearest_item_header_cards, R.layout.component_schedule_list_item_1_cards, R.layout.design_base_list_item_footer_cards)
    }

    fun getHeaderTitle(dayIndex: Int): String {
        val date = model.days[dayIndex].date
        // The header is empty only when there is a single day and it is today. With two days, each
        // gets a relative date, and a single day that is tomorrow also gets one.
        return if (model.days.size > 1 || !TimeUtils.isSameDay(date, DateTime.now())) resources.toRelativeDateFormat(date, format = getString(R.string.date_only_short_format)) else ""
    }

    fun getItemData(dayIndex: Int, itemIndex: Int): ScheduleItemListViewModel.Item {
        return model.days[dayIndex].items[itemIndex]
    }

    fun handleItemSelected(dayIndex: Int, itemIndex: Int) {
        val item = model.days[dayIndex].items[itemIndex]
        // The item's id is used as the session id, and the club comes from the model rather than
        // from the item.
        activity?.startDesignScheduleDetails(sessionId = item.id, clubId = model.clubId)
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // A missing amount is sent as 0.
        presenter.loadData(componentInfo.amount ?: 0)
    }

    override fun onDataLoaded(data: ScheduleNearestViewModel) {
        // The comparison is done before the model is replaced, because afterwards both sides would
        // be the same.
        val hasChanges = model.days != data.days
        model = data
        // The whole component is hidden when the model has no data, and this is checked on every
        // delivery, even when the days are unchanged.
        view?.visibility = if (model.hasData) View.VISIBLE else View.GONE
        // The list is rebound only when the days differ, so a reload with equal days leaves the
        // list as it is.
        if (hasChanges) requireView().findViewById<AppRecyclerView>(R.id.scheduleNearestRecyclerView).adapter?.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(screenName: String): ScheduleNearestFragment {
            return ScheduleNearestFragment().apply { arguments = DesignFragment.getArgBundle(screenName) }
        }
    }
}
