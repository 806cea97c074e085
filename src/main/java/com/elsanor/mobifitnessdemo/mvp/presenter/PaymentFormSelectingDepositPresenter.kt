/*
 * Presenter contract for choosing a deposit on the payment form: args come by param id, then a
 * variant by id.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormSelectingDepositView

interface PaymentFormSelectingDepositPresenter : Presenter<PaymentFormSelectingDepositView> {
    fun setData(paramId: String)
    fun selectVariant(variantId: String)
}
