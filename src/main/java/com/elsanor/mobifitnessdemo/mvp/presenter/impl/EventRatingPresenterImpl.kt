/*
 * loadData takes the event to rate from EventRatingLogic, or closes the screen as canceled when
 * there is none. Every change goes through show, which stores the model before passing it on. The
 * exception is setComment, which only stores it. confirm sends the rating once and blocks repeats
 * through isLoading until the result arrives.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.EventRatingPresenter
import com.elsanor.mobifitnessdemo.mvp.view.EventRatingView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.EventRatingViewModel
import org.joda.time.LocalDateTime

/** The rating of the visit that the launch found; nothing is sent before a mark is chosen. */
class EventRatingPresenterImpl(
    accountLogic: AccountLogic,
    private val eventRatingLogic: EventRatingLogic
) : BaseAppPresenter<EventRatingView>(accountLogic), EventRatingPresenter {

    private var model = EventRatingViewModel.EMPTY
    private var visitId = ""

    override fun loadData() {
        val event = eventRatingLogic.getEventToRate()
        if (event == null) {
            view?.finishWithCanceled()
            return
        }
        visitId = event.id
        // The comment typed so far is carried into the new model, so a reload keeps it. The start
        // is parsed as a local date-time and placed in the default time zone.
        show(
            EventRatingViewModel(
                title = event.title,
                assistant = event.assistant,
                startDate = LocalDateTime.parse(event.start).toDateTime(),
                ratingSystem = event.ratingSystem.run { EventRatingViewModel.RatingSystem(type, lowestDesc, highestDesc, enabled) },
                comment = model.comment
            )
        )
    }

    /**
     * A rate of 0 or more enables confirm; a negative rate disables it.
     */
    override fun setRating(rate: Int) = show(model.copy(rating = rate, isConfirmEnabled = rate >= 0))

    override fun setComment(comment: String) {
        model = model.copy(comment = comment)
    }

    override fun confirm() {
        // Also skipped while a request is in flight, so a double tap sends one rating.
        if (model.rating < 0 || model.isLoading) return
        show(model.copy(isLoading = true))
        eventRatingLogic.rate(visitId, model.rating, model.comment)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Unit>() {
                override fun onNext(o: Unit) {
                    view?.finishWithSuccess()
                }

                override fun onError(e: Throwable) {
                    // Clears the loading flag, so the user can confirm again after the error.
                    show(model.copy(isLoading = false))
                    super.onError(e)
                }
            })
    }

    override fun postpone() {
        eventRatingLogic.postpone()
        view?.finishWithCanceled()
    }

    private fun show(model: EventRatingViewModel) {
        this.model = model
        runViewAction { view?.onDataLoaded(model) }
    }
}
