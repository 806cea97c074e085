/*
 * Payment form presenter contract: load args by param id, adjust promo code, bonuses, account
 * money, debt and deposit, then pay.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormView

interface PaymentFormPresenter : Presenter<PaymentFormView> {
    fun setData(paramId: String)
    fun selectPromoCode()
    fun setBonusAmount(amount: Number)
    fun setAccountAmount(amount: Number)
    fun toggleDebtActivated()
    fun selectDeposit()
    /**
     * Only method is required; the other four arguments default to null.
     */
    fun payment(method: String, note: String? = null, comment: String? = null, deeplink: String? = null, paymentToken: String? = null)
    fun startGooglePayment()
    fun onGooglePayReady(isReady: Boolean)
    fun leave()
}
