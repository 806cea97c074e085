/*
 * Shows a month calendar of visits in which the days with events are marked. When the screen is
 * ready, the id from the arguments goes to the presenter, and the loaded view model arrives in
 * onDataLoaded. That method stores the event days as numeric keys and sets today and the month
 * range on the calendar. While drawing, the calendar calls back isActiveDay and getMonthTitle.
 * With the "cards" palette, each month page is wrapped in a card.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.fallgamlet.calendar.WrapperViewHolder
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.VisitHistoryCalendarPresenter
import com.elsanor.mobifitnessdemo.mvp.view.VisitHistoryCalendarView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.VisitHistoryCalendarViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppCalendarView
import com.elsanor.mobifitnessdemo.utils.getParamId
import org.joda.time.DateTime

class VisitsHistoryCalendarFragment
    : DesignMvpFragment<VisitHistoryCalendarView, VisitHistoryCalendarPresenter>(),
        VisitHistoryCalendarView {

    // Holds getDayId keys of the event days. It is empty until data loads, and each load replaces
    // the whole set.
    private var activeDayIds: Set<Long> = emptySet()

    override fun getComponentName(): String = "fitnessmania_membership_visits_history_calendar"

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_visits_history_calendar_canvas

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val calendarView = requireView().findViewById<AppCalendarView>(R.id.visitsHistoryCalendarView)
        calendarView.setPageWrapperProvider(getCalendarViewWrapper())
        // These are function references, so each call reads the current activeDayIds and later
        // loads apply without registering them again.
        calendarView.setActiveDayProvider(::isActiveDay)
        calendarView.setMonthTitleProvider(::getMonthTitle)
    }

    // Only the "cards" palette gets a page wrapper factory. Any other palette name gets null.
    private fun getCalendarViewWrapper(): ((parent: ViewGroup, year: Int, month: Int) -> WrapperViewHolder)? {
        return when (paletteName) {
            "cards" -> ::createPageWrapView
            else -> null
        }
    }

    private fun createPageWrapView(parent: ViewGroup, year: Int, month: Int): WrapperViewHolder {
        // The card is inflated without attaching it, and cardView becomes the container the month
        // canvas is placed into.
        val view = withPalette(layoutInflater.inflate(R.layout.design_simple_card_view, parent, false))
        val canvasContainer = view.findViewById<ViewGroup>(R.id.cardView)
        return WrapperViewHolder(view, canvasContainer)
    }

    private fun isActiveDay(year: Int, month: Int, day: Int): Boolean {
        val key = getDayId(year, month, day)
        return activeDayIds.contains(key)
    }

    private fun getMonthTitle(year: Int, month: Int, title: CharSequence?): CharSequence {
        // A null title is formatted as an empty string.
        return getString(R.string.visits_on_month, title ?: "")
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Arguments without an id send an empty string.
        presenter.setData(arguments?.getParamId() ?: "")
    }

    override fun onDataLoaded(data: VisitHistoryCalendarViewModel) {
        // Visibility is applied before the empty check, so empty data still shows or hides the
        // view. It then returns, leaving the earlier days and range in place.
        view?.visibility = if (data.isVisible) View.VISIBLE else View.GONE

        if (data.isEmpty) {
            return
        }

        activeDayIds = data.eventDays
                .map(::getDayId)
                .toSet()

        val now = DateTime.now()
        val calendarView = requireView().findViewById<AppCalendarView>(R.id.visitsHistoryCalendarView)
        calendarView.setToday(now.year, now.monthOfYear, now.dayOfMonth)
        // Only the year and month bound the range, so the days of minDate and maxDate are ignored.
        calendarView.setRange(
                data.minDate.year, data.minDate.monthOfYear,
                data.maxDate.year, data.maxDate.monthOfYear
        )
    }

    private fun getDayId(dateTime: DateTime): Long {
        return getDayId(dateTime.year, dateTime.monthOfYear, dateTime.dayOfMonth)
    }

    // Packs year, month and day into a single comparable key
    private fun getDayId(year: Int, month: Int, day: Int): Long {
        // Example: 15 March 2024 gives 2024*10000 + 3*100 + 15 = 20240315. isActiveDay and the
        // event-day mapping must both use this formula, or lookups stop matching.
        return year * 10000L + month * 100L + day.toLong()
    }

    companion object {

        fun newInstance(screenName: String, extras: Bundle? = null): VisitsHistoryCalendarFragment {
            return VisitsHistoryCalendarFragment().apply {
                // The extras are added after the base arguments, so a key present in both keeps
                // the value from extras.
                arguments = DesignFragment.getArgBundle(screenName).apply {
                    extras?.let { putAll(it) }
                }
            }
        }
    }

}
