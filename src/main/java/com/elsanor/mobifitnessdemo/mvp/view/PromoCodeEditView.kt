/*
 * Screen contract for editing a promo code, closed with a success flag.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView

interface PromoCodeEditView : MvpView {
    fun onDataChanged(promoCode: String)
    fun finishWithResult(success: Boolean)
}
