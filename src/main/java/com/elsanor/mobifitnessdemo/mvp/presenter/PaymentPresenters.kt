package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.AccountDepositReplenishmentView
import com.elsanor.mobifitnessdemo.mvp.view.AccountTinyPinnableView
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormSelectingDepositView
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormSelectingVariantView
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormView
import com.elsanor.mobifitnessdemo.mvp.view.PromoCodeEditView

interface PaymentFormPresenter : Presenter<PaymentFormView> {
    fun setData(paramId: String)
    fun selectPromoCode()
    fun setBonusAmount(amount: Number)
    fun setAccountAmount(amount: Number)
    fun toggleDebtActivated()
    fun selectDeposit()
    fun payment(method: String, note: String? = null, comment: String? = null, deeplink: String? = null, paymentToken: String? = null)
    fun startGooglePayment()
    fun onGooglePayReady(isReady: Boolean)
    fun leave()
}

interface PaymentFormSelectingVariantPresenter : Presenter<PaymentFormSelectingVariantView> {
    fun setData(paramId: String)
    fun selectVariant(variantId: String)
}

interface PaymentFormSelectingDepositPresenter : Presenter<PaymentFormSelectingDepositView> {
    fun setData(paramId: String)
    fun selectVariant(variantId: String)
}

interface PromoCodeEditPresenter : Presenter<PromoCodeEditView> {
    fun setData(paramId: String)
    fun confirmPromoCode(promoCode: String)
}

interface AccountDepositReplenishmentPresenter : Presenter<AccountDepositReplenishmentView> {
    fun setData(paramId: String)
    fun setAmount(amount: Number)
    fun selectPayment()
}

interface AccountTinyPinnablePresenter : Presenter<AccountTinyPinnableView> {
    fun setData(paramId: String)
}
