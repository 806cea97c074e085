/*
 * Deposit top-up presenter contract: load its args by param id, take an amount, and go on to
 * payment.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.AccountDepositReplenishmentView

interface AccountDepositReplenishmentPresenter : Presenter<AccountDepositReplenishmentView> {
    fun setData(paramId: String)
    fun setAmount(amount: Number)
    fun selectPayment()
}
