package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingListView
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingSkuPriceDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel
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

interface ShoppingSkuPriceDetailsPresenter : Presenter<ShoppingSkuPriceDetailsView> {
    fun setData(paramId: String)
    fun setAgreementConfirmed(confirmed: Boolean)
    fun confirm()
}

interface ShoppingPurchaseRecipientPresenter : Presenter<MvpView> {
    fun observeState(paramId: String): Observable<PurchaseRecipientViewModel>
    fun observeCommands(): Observable<Any>
    fun selectPayment(input: PurchaseRecipientViewModel.Input)
    fun setCountryCode(isoCode: String)
}

/** The catalog (products) or a product's price types ([priceTypes]). */
interface ShoppingListPresenter : Presenter<ShoppingListView> {
    fun loadItems(paramId: String, priceTypes: Boolean)
    fun selectItem(position: Int)
}
