package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.android.integration.PaymentManager
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.AccountShortPinnableViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.DepositReplenishmentViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormSelectingDepositViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormSelectingVariantViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel

interface PaymentFormView : MvpView {
    fun onMoneyFormatChanged(moneyFormat: MoneyFormat?)
    fun onDataChanged(data: PaymentFormViewModel)
    fun navigateToSelectingPaymentVariant(paramId: String)
    fun navigateToSelectingPaymentDeposit(paramId: String)
    fun navigateToEditPromoCode(paramId: String)
    fun onPromoCodeWrong()
    fun finishWithResult(success: Boolean)
    fun startWebPayFlow(url: String, purchaseCase: String?)
    fun startGooglePayFlow(properties: PaymentManager.PaymentProperties.GooglePay)
    fun startSberPayFlow(deepLink: String, fallbackUrl: String)
}

interface PaymentFormSelectingVariantView : MvpView {
    fun onDataChanged(model: PaymentFormSelectingVariantViewModel)
    fun navigateToSelectingDeposit(paramId: String)
    fun finishWithResult(success: Boolean)
}

interface PaymentFormSelectingDepositView : MvpView {
    fun onDataChanged(model: PaymentFormSelectingDepositViewModel)
    fun finishWithResult(success: Boolean)
}

interface PromoCodeEditView : MvpView {
    fun onDataChanged(promoCode: String)
    fun finishWithResult(close: Boolean)
}

interface AccountDepositReplenishmentView : MvpView {
    fun onDataLoaded(data: DepositReplenishmentViewModel)
    fun navigateToPayment(paramId: String)
    fun finishWithResult(success: Boolean)
}

interface AccountTinyPinnableView : MvpView {
    fun onDataLoaded(data: AccountShortPinnableViewModel)
}
