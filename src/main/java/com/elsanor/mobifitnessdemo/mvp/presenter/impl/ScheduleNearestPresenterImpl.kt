/*
 * Requests the nearest schedule items for the saved club, passing amount on unchanged, then groups
 * them by date into days and hands one view model to the view. Each item becomes a list row
 * through ScheduleUtils, using the customer and franchise preferences.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleNearestPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleNearestView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleNearestViewModel
import com.elsanor.mobifitnessdemo.utils.ScheduleUtils
import org.joda.time.LocalDate

class ScheduleNearestPresenterImpl(
    accountLogic: AccountLogic,
    private val scheduleLogic: ScheduleLogic,
    private val clubPrefs: ClubPrefs,
    private val customerProperties: CustomerProperties,
    private val franchisePrefs: FranchisePrefs
) : BaseAppPresenter<ScheduleNearestView>(accountLogic), ScheduleNearestPresenter {

    override fun loadData(amount: Int) {
        // The club id is read once, so the request and the model's clubId always name the same
        // club even if the preference changes while loading.
        val clubId = clubPrefs.id
        // groupBy keeps dates in the order they first appear, so days follow the order the logic
        // returns them. For example, three items on two dates give two days. Each date string must
        // parse as a local date, or the stream fails. An empty list gives hasData false and no
        // days.
        scheduleLogic.getNearestSchedule(clubId, amount)
            .map { items ->
                ScheduleNearestViewModel(
                    clubId = clubId.toString(),
                    days = items.groupBy { it.date }.map { (date, dayItems) ->
                        ScheduleNearestViewModel.Day(
                            LocalDate.parse(date).toDateTimeAtStartOfDay(),
                            dayItems.map { ScheduleUtils.getScheduleListViewModelItem(it, customerProperties, franchisePrefs) }
                        )
                    },
                    hasData = items.isNotEmpty()
                )
            }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<ScheduleNearestViewModel>() {
                override fun onNext(o: ScheduleNearestViewModel) {
                    view?.onDataLoaded(o)
                }
            })
    }
}
