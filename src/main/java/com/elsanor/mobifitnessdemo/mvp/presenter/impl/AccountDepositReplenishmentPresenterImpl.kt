/*
 * Keeps the loaded args and the typed amount, and redraws the view whenever either changes.
 * selectPayment writes payment form args to ArgsStorage and navigates with the id it gets back.
 * The payment screen's result returns through ResultStorage under paymentResultKey, and its
 * handler exists only between onViewAttached and onViewDetached.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.DepositReplenishmentArgs
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentFormArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.ResultDto
import com.elsanor.mobifitnessdemo.mvp.presenter.AccountDepositReplenishmentPresenter
import com.elsanor.mobifitnessdemo.mvp.view.AccountDepositReplenishmentView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.DepositReplenishmentViewModel

/**
 * A top-up of a deposit: the amount typed goes to the payment form as a "refill" of the deposit; once paid, the
 * caller gets the result under the args' result key.
 */
class AccountDepositReplenishmentPresenterImpl(
    accountLogic: AccountLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage
) : BaseAppPresenter<AccountDepositReplenishmentView>(accountLogic), AccountDepositReplenishmentPresenter {

    /**
     * The payment form is told to report back under this key, and it must match the handler key
     * registered in onViewAttached and removed in onViewDetached.
     */
    private val paymentResultKey = "account-deposit-replenishment-payment"
    private var args = DepositReplenishmentArgs()
    /**
     * Starts at 0, so until setAmount is called payment stays disabled and selectPayment does
     * nothing.
     */
    private var amount: Number = 0

    override fun setData(paramId: String) {
        argsStorage.getArgs(paramId, DepositReplenishmentArgs())
            .handleThreads()
            .doOnNext {
                args = it
                showData()
            }
            .subscribe(PresenterRxObserver())
    }

    override fun setAmount(amount: Number) {
        this.amount = amount
        showData()
    }

    private fun showData() {
        // The second argument allows payment only for a known deposit and a positive amount: 150
        // with a deposit id set gives true, while 0 or -5 gives false.
        val model = DepositReplenishmentViewModel(amount, args.depositId.isNotBlank() && amount.toFloat() > 0f)
        runViewAction { view?.onDataLoaded(model) }
    }

    override fun selectPayment() {
        // Repeats the check of showData, so a call made while the view shows payment as disabled
        // still has no effect.
        if (args.depositId.isBlank() || amount.toFloat() <= 0f) return
        val paymentArgs = PaymentFormArgsDto(
            customerId = args.customerId,
            clubId = args.clubId,
            flow = PaymentModel.Flows.REFILL,
            objectIds = listOf(args.depositId),
            paymentAmount = amount,
            resultKey = paymentResultKey
        )
        argsStorage.putArgs(paymentArgs)
            .handleThreads()
            .doOnNext { paramId -> runViewAction { view?.navigateToPayment(paramId) } }
            .subscribe(PresenterRxObserver())
    }

    private fun handlePaymentResult(result: ResultDto<Any?>) {
        // A failed or canceled payment leaves the screen open and reports nothing to the caller.
        if (!result.isSuccess) return
        // With a blank result key nothing is stored, but the screen still finishes with true.
        if (args.resultKey.isNotBlank()) resultStorage.putResult(args.resultKey, result)
        runViewAction { view?.finishWithResult(true) }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        resultStorage.subscribe(ResultStorage.Handler(paymentResultKey, ::handlePaymentResult))
    }

    override fun onViewDetached() {
        super.onViewDetached()
        resultStorage.unsubscribe(paymentResultKey)
    }
}
