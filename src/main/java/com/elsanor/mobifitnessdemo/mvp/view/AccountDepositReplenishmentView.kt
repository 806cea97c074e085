/*
 * Callbacks for a deposit top-up screen: show its data, open payment with a param id, or finish
 * with success or failure.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.DepositReplenishmentViewModel

interface AccountDepositReplenishmentView : MvpView {
    fun onDataLoaded(data: DepositReplenishmentViewModel)
    fun navigateToPayment(paramId: String)
    fun finishWithResult(success: Boolean)
}
