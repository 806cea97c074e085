/*
 * Screen contract for picking a payment variant: it is redrawn from each model, can pass a param
 * id on to the deposit picker, or closes with a success flag.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormSelectingVariantViewModel

interface PaymentFormSelectingVariantView : MvpView {
    fun onDataChanged(model: PaymentFormSelectingVariantViewModel)
    fun navigateToSelectingDeposit(paramId: String)
    fun finishWithResult(success: Boolean)
}
