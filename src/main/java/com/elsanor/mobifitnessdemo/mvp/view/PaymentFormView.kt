/*
 * Screen contract for the payment form. It is redrawn from form models and from a money format
 * that comes separately and may be null. It opens the variant, deposit and promo code pickers by
 * param id and reports a rejected promo code. It can start a web page, Google Pay or SberPay flow,
 * and it closes with a success flag.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.android.integration.PaymentManager
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.MvpView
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
    /**
     * Gets a deep link together with a URL to fall back on.
     */
    fun startSberPayFlow(deepLink: String, fallbackUrl: String)
}
