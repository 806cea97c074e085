/*
 * Loads the group schedule for one day of a club, with an optional instructor filter and an
 * optional commercial-only filter. Each request is keyed by its ScheduleRequestProperties (club,
 * week-year, day of week and filter) in scheduleRequestMap, so a repeated load for the same key is
 * skipped while its subscription is still in the map. refresh cancels and forgets all requests
 * first, and a change of club cancels the requests of other clubs. The args field is stored by
 * loadSchedule and read afterwards by getScheduleRequestProperties and createViewModel.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.MobiScheduleException
import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.database.WeekYear
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleRequestProperties
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.GroupSchedulePresenter
import com.elsanor.mobifitnessdemo.mvp.view.GroupScheduleView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import com.elsanor.mobifitnessdemo.utils.ScheduleUtils
import com.elsanor.mobifitnessdemo.utils.takeIfNotBlank
import org.joda.time.DateTime
import rx.Subscription

class GroupSchedulePresenterImpl(
    accountLogic: AccountLogic,
    private val scheduleLogic: ScheduleLogic,
    private val customerProperties: CustomerProperties,
    private val franchisePrefs: FranchisePrefs
) :
    BaseAppPresenter<GroupScheduleView>(accountLogic),
    GroupSchedulePresenter {

    /**
     * An entry is removed by doOnUnsubscribe when its subscription is unsubscribed, so the map
     * holds only requests that have not been cancelled.
     */
    private val scheduleRequestMap = HashMap<ScheduleRequestProperties, Subscription>()
    private var args = GroupScheduleArgsDto.EMPTY

    private fun clearCache() {
        // filter builds a separate list, so removals made by doOnUnsubscribe during unsubscribe do
        // not change the collection being iterated.
        scheduleRequestMap.values.filter { !it.isUnsubscribed }.forEach { it.unsubscribe() }
        scheduleRequestMap.clear()
    }

    override fun loadSchedule(args: GroupScheduleArgsDto, day: DateTime, refresh: Boolean) {
        if (refresh) {
            clearCache()
        }
        // args must be stored before the key is built, because getScheduleRequestProperties reads
        // the club and instructor from this field.
        this.args = args
        // A non-numeric club id is treated as club 0.
        val clubId = args.clubId.toLongOrNull() ?: 0
        //cancel requests that belong to other clubs
        scheduleRequestMap.filter { it.key.clubId != clubId }.forEach { it.value.unsubscribe() }

        val scheduleRequestProperties = getScheduleRequestProperties(day)

        // A second call for the same club, day and filter while the first request is still tracked
        // returns without starting a duplicate request.
        if (scheduleRequestMap.containsKey(scheduleRequestProperties)) {
            return
        }
        scheduleRequestMap[scheduleRequestProperties] =
                scheduleLogic.getSchedule(scheduleRequestProperties, refresh)
                    .map { createViewModel(clubId.toString(), day, it) }
                    .handleThreads()
                    .doOnUnsubscribe {
                        scheduleRequestMap.remove(scheduleRequestProperties)
                    }
                    .subscribe(object : PresenterRxObserver<ScheduleItemListViewModel>() {
                        override fun onNext(t: ScheduleItemListViewModel) {
                            view?.onDataLoaded(t)
                        }

                        override fun onError(e: Throwable) {
                            // A MobiScheduleException is shown as an unavailable day together with
                            // the first datetime it gives; every other error goes to the default
                            // observer handling.
                            if (e is MobiScheduleException) {
                                view?.onUnavailableSchedule(day, e.firstAvailableDatetime)
                            } else {
                                super.onError(e)
                            }
                        }

                    })
    }

    /**
     * The date is cut to the start of the day before the week-year is taken, so the time of day
     * never affects the key; requestedDay is the Joda day of week, from 1 for Monday to 7 for
     * Sunday. A blank instructor id gives no filter.
     */
    private fun getScheduleRequestProperties(time: DateTime): ScheduleRequestProperties {
        val weekYear = WeekYear.getInstance(time.withTimeAtStartOfDay())
        val clubId = args.clubId.toLongOrNull() ?: 0
        val trainerId = args.instructorId
        return ScheduleRequestProperties(
            clubId = clubId,
            requestedYear = weekYear.year,
            requestedWeek = weekYear.week,
            requestedDay = time.dayOfWeek().get(),
            filter = trainerId.takeIfNotBlank()?.let {
                ScheduleFilter(trainerIds = setOf(it))
            }
        )
    }

    private fun createViewModel(clubId: String, date: DateTime, scheduleItems: List<ScheduleItem>): ScheduleItemListViewModel {
        val onlyCommercial = args.onlyCommerce
        // All items are kept unless onlyCommerce is set, in which case only commercial items
        // remain.
        val filteredItems = scheduleItems.filter {
            !(args.onlyCommerce && !it.isCommercial())
        }
        return ScheduleItemListViewModel(clubId = clubId,
            onlyCommercial = onlyCommercial,
            instructorTitle = args.instructorTitle,
            date = date,
            items = filteredItems.map { it.toModelItem() }
        )
    }

    /**
     * Each item is converted with the current customer and franchise preferences.
     */
    private fun ScheduleItem.toModelItem() =
        ScheduleUtils.getScheduleListViewModelItem(this, customerProperties, franchisePrefs)
}
