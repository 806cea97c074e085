/*
 * Promo code edit presenter contract: load args by param id, then confirm the typed code.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PromoCodeEditView

interface PromoCodeEditPresenter : Presenter<PromoCodeEditView> {
    fun setData(paramId: String)
    fun confirmPromoCode(promoCode: String)
}
