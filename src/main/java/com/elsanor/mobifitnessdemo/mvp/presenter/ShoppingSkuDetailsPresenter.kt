/*
 * Product details presenter contract: observeState streams SkuDetailsViewModel by param id, and
 * observeCommands gives untyped commands; actions confirm the agreement, buy, gift or open price
 * types.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SkuDetailsViewModel
import rx.Observable

interface ShoppingSkuDetailsPresenter : Presenter<MvpView> {
    fun observeState(paramId: String): Observable<SkuDetailsViewModel>
    fun observeCommands(): Observable<Any>
    fun setAgreementConfirmed(confirmed: Boolean)
    fun selectSku()
    fun selectSkuAsGift()
    fun selectPriceTypes()
}
