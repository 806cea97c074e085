/*
 * setData stores the param id, and book shows a booking state, reads ClubReserveArgsDto, keeps
 * them in args and asks ScheduleLogic to reserve. The server's result picks the next step:
 * payment, the shopping screen or a success state with its text. An error shows an error state,
 * which retry leaves by booking again. Payment results come back through ResultStorage under
 * paymentResultKey while a view is attached.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.ReserveRequest
import com.elsanor.mobifitnessdemo.api.models.ReserveResult
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.ClubReserveArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentFormArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.ResultDto
import com.elsanor.mobifitnessdemo.mvp.presenter.ClubReservePresenter
import com.elsanor.mobifitnessdemo.mvp.view.ClubReserveView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ClubReserveViewModel

/**
 * Books through the club what the args of the param id name; a class to pay for goes on to payment, whose
 * result ends the booking.
 */
class ClubReservePresenterImpl(
    accountLogic: AccountLogic,
    private val scheduleLogic: ScheduleLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage
) : BaseAppPresenter<ClubReserveView>(accountLogic), ClubReservePresenter {

    private val paymentResultKey = "club-reserve-payment"
    /**
     * Kept so that retry reads the same args again and the shopping screen gets the same id.
     */
    private var paramId = ""
    /**
     * Set from the stored args before the reserve call, so pay sees this booking's session, club
     * and customer.
     */
    private var args = ClubReserveArgsDto()

    override fun setData(paramId: String) {
        this.paramId = paramId
        book()
    }

    override fun retry() = book()

    private fun book() {
        show(ClubReserveViewModel(state = "state_booking"))
        argsStorage.getArgs(paramId, ClubReserveArgsDto())
            .doOnNext { args = it }
            .flatMap { scheduleLogic.clubReserve(it.sessionId, ReserveRequest(it.customerId, it.comment)) }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<ReserveResult>() {
                override fun onNext(o: ReserveResult) {
                    // payment_required goes on to payment, and subscription_required goes to
                    // shopping with the same param id. Any other value counts as booked and shows
                    // the server's text and cancellation hours.
                    when (o.result) {
                        "payment_required" -> pay()
                        "subscription_required" -> view?.navigateToShopping(paramId)
                        else -> show(ClubReserveViewModel(state = "state_success_with_booking_text", textAfterBooking = o.text, cancellationHoursInterval = o.cancellationHours))
                    }
                }

                override fun onError(e: Throwable) {
                    show(ClubReserveViewModel(state = "state_error", error = e))
                }
            })
    }

    private fun pay() {
        // A null customer id in args goes to the form as an empty string, and no paymentAmount is
        // passed here.
        val paymentArgs = PaymentFormArgsDto(
            customerId = args.customerId.orEmpty(),
            clubId = args.clubId,
            flow = PaymentModel.Flows.BOOKING,
            objectIds = listOf(args.sessionId),
            resultKey = paymentResultKey
        )
        argsStorage.putArgs(paymentArgs)
            .handleThreads()
            .doOnNext { paramId -> runViewAction { view?.navigateToPayment(paramId) } }
            .subscribe(PresenterRxObserver())
    }

    private fun handlePaymentResult(result: ResultDto<Any?>) {
        // Success gives state_success and any other result gives state_canceled; the booking text
        // is not shown in either case.
        show(ClubReserveViewModel(state = if (result.isSuccess) "state_success" else "state_canceled"))
    }

    private fun show(model: ClubReserveViewModel) = runViewAction { view?.onDataChanged(model) }

    override fun onViewAttached() {
        super.onViewAttached()
        resultStorage.subscribe(ResultStorage.Handler(paymentResultKey, ::handlePaymentResult))
    }

    override fun onViewDetached() {
        super.onViewDetached()
        resultStorage.unsubscribe(paymentResultKey)
    }
}
