/*
 * Builds a freeze request for one of the customer's memberships. It sets a start day and an end
 * day, checks them and sends the freeze. Every state change goes through show, which stores the
 * model and sends it to the view. Dates go through withDates, which recounts the days and decides
 * whether freezing is enabled. The membership is chosen when the data loads: the param id first,
 * then the first membership with freeze days left, then the first one.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.Membership
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileServiceFreezingFormPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileServiceFreezingFormView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileServiceFreezingFormViewModel
import org.joda.time.DateTime
import org.joda.time.Days

/** Freezes the membership of the param id, or the customer's first one that has freeze days left. */
class ProfileServiceFreezingFormPresenterImpl(
    accountLogic: AccountLogic,
    private val profileLogic: ProfileLogic
) : BaseAppPresenter<ProfileServiceFreezingFormView>(accountLogic), ProfileServiceFreezingFormPresenter {

    private var model = ProfileServiceFreezingFormViewModel.EMPTY

    override fun setData(paramId: String) {
        show(model.copy(isLoading = true))
        profileLogic.getMemberships()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<List<Membership>>() {
                override fun onNext(o: List<Membership>) {
                    // If there are no memberships, membership is null. The id is then empty and
                    // freeze days allowed is 0, so freezing stays disabled.
                    val membership = o.firstOrNull { it.id == paramId } ?: o.firstOrNull { it.freezeDaysLeft > 0 } ?: o.firstOrNull()
                    // The earliest start is the beginning of tomorrow, and it is also the minimum
                    // date.
                    val start = DateTime.now().withTimeAtStartOfDay().plusDays(1)
                    // The end is set so that the range covers the minimum freeze length: a minimum
                    // of 7 puts the end 6 days after the start, for 7 days. A minimum of 0 or 1
                    // gives a one-day freeze.
                    show(withDates(ProfileServiceFreezingFormViewModel(
                        membershipId = membership?.id.orEmpty(),
                        startDate = start,
                        minDate = start,
                        freezeAllowed = membership?.freezeDaysLeft ?: 0,
                        freezeMinimum = membership?.freezeMinimum ?: 0,
                        serviceName = membership?.title
                    ), start, start.plusDays(maxOf(membership?.freezeMinimum ?: 1, 1) - 1)))
                }

                override fun onError(e: Throwable) {
                    show(model.copy(isLoading = false))
                    super.onError(e)
                }
            })
    }

    override fun setStartDate(date: DateTime) {
        // If the current end falls before the new start, the end moves to cover the minimum length
        // from the new start; otherwise the end stays as it is.
        val end = if (model.endDate.isBefore(date)) date.plusDays(maxOf(model.freezeMinimum, 1) - 1) else model.endDate
        show(withDates(model, date, end))
    }

    /**
     * The end is taken as given. An end before the start gives a day count of 0 or less and
     * disables freezing, with no error.
     */
    override fun setEndDate(date: DateTime) = show(withDates(model, model.startDate, date))

    override fun freeze() {
        // The freeze button is disabled at once, so a repeated tap cannot send a second request
        // while the first runs.
        show(model.copy(isLoading = true, freezeEnabled = false))
        profileLogic.freeze(model.membershipId, model.startDate.toLocalDate(), model.endDate.toLocalDate())
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Unit>() {
                override fun onNext(o: Unit) = runViewAction { view?.onFreezeSuccess() }

                override fun onError(e: Throwable) {
                    // freezeEnabled is worked out again from the kept dates, which enables the
                    // button again after the failure.
                    show(withDates(model.copy(isLoading = false), model.startDate, model.endDate))
                    super.onError(e)
                }
            })
    }

    /**
     * The day count includes both ends: a start and an end six days later give 6 + 1 = 7. Freezing
     * also needs a membership id and freeze days left. freezeMinimum is not checked here.
     */
    private fun withDates(data: ProfileServiceFreezingFormViewModel, start: DateTime, end: DateTime) = data.copy(
        startDate = start,
        endDate = end,
        freezeDays = Days.daysBetween(start.toLocalDate(), end.toLocalDate()).days + 1,
        freezeEnabled = data.membershipId.isNotEmpty() && data.freezeAllowed > 0 && !end.isBefore(start)
    )

    private fun show(data: ProfileServiceFreezingFormViewModel) {
        // The model is stored before the view is called, so later date changes build on what is
        // shown.
        model = data
        runViewAction { view?.onDataChanged(data) }
    }
}
