/*
 * Builds the visit calendar from the customer's memberships, marking each visit day and bounding
 * the range by the memberships' start and end dates.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.Membership
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.VisitHistoryCalendarPresenter
import com.elsanor.mobifitnessdemo.mvp.view.VisitHistoryCalendarView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.VisitHistoryCalendarViewModel
import org.joda.time.DateTime

/** The visit days of the membership of the param id, or of all the customer's memberships, within their months. */
class VisitHistoryCalendarPresenterImpl(
    accountLogic: AccountLogic,
    private val profileLogic: ProfileLogic
) : BaseAppPresenter<VisitHistoryCalendarView>(accountLogic), VisitHistoryCalendarPresenter {

    override fun setData(paramId: String) {
        // A logged-out user gets the default model without any request.
        if (!accountLogic.isLoggedIn()) {
            runViewAction { view?.onDataLoaded(VisitHistoryCalendarViewModel()) }
            return
        }
        profileLogic.getMemberships()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<List<Membership>>() {
                override fun onNext(o: List<Membership>) {
                    // An empty paramId keeps every membership; otherwise only the membership with
                    // that id stays.
                    val memberships = o.filter { paramId.isEmpty() || it.id == paramId }
                    // Visits are parsed as Joda date-times, and text that won't parse throws
                    // inside onNext.
                    val days = memberships.flatMap { it.visits }.map { DateTime.parse(it) }
                    // Non-empty days imply at least one membership, so minOf and maxOf can't hit
                    // an empty list. maxDate is the latest end date but never later than now, so a
                    // membership that ends in the future stops the calendar at today.
                    val model = if (days.isEmpty()) VisitHistoryCalendarViewModel() else VisitHistoryCalendarViewModel(
                        isVisible = true,
                        isEmpty = false,
                        eventDays = days,
                        minDate = memberships.minOf { DateTime.parse(it.startDate) },
                        maxDate = minOf(memberships.maxOf { DateTime.parse(it.endDate) }, DateTime.now())
                    )
                    runViewAction { view?.onDataLoaded(model) }
                }
            })
    }
}
