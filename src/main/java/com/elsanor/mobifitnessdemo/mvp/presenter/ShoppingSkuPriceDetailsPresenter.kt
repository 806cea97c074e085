/*
 * Price type details presenter contract: load args by param id, tick the agreement, then confirm.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingSkuPriceDetailsView

interface ShoppingSkuPriceDetailsPresenter : Presenter<ShoppingSkuPriceDetailsView> {
    fun setData(paramId: String)
    fun setAgreementConfirmed(confirmed: Boolean)
    fun confirm()
}
