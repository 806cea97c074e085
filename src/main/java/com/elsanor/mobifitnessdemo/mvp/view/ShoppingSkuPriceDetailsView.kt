/*
 * Screen contract for one price's details: it is redrawn from each model, sent to payment by param
 * id, and closed on success.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingSkuPriceDetailsViewModel

interface ShoppingSkuPriceDetailsView : MvpView {
    fun onDataChanged(data: ShoppingSkuPriceDetailsViewModel)
    fun navigateToPayment(paramId: String)
    fun finishWithSuccess()
}
