/*
 * Screen contract for the new profile: it is handed its data, and is sent on by param id to
 * deposit replenishment or to payment.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileNewViewModel

interface ProfileNewView : MvpView {
    fun onDataLoaded(data: ProfileNewViewModel)
    fun navigateToDepositReplenishment(paramId: String)
    fun navigateToPayment(paramId: String)
}
