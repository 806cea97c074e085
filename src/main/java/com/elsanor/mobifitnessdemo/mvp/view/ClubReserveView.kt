/*
 * Callbacks for club reservation: update the model, or go to shopping or payment with a param id.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ClubReserveViewModel

interface ClubReserveView : MvpView {
    fun onDataChanged(data: ClubReserveViewModel)
    fun navigateToShopping(paramId: String)
    fun navigateToPayment(paramId: String)
}
