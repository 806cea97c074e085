/*
 * Screen contract for picking a deposit to pay from: it is redrawn from each new model and closed
 * with a success flag.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormSelectingDepositViewModel

interface PaymentFormSelectingDepositView : MvpView {
    fun onDataChanged(model: PaymentFormSelectingDepositViewModel)
    fun finishWithResult(success: Boolean)
}
