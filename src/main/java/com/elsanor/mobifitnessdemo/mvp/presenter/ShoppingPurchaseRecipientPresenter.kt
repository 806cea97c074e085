/*
 * Purchase recipient presenter contract with two streams: observeState gives view models for args
 * by param id, and observeCommands gives untyped commands; input goes to selectPayment.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel
import rx.Observable

interface ShoppingPurchaseRecipientPresenter : Presenter<MvpView> {
    fun observeState(paramId: String): Observable<PurchaseRecipientViewModel>
    fun observeCommands(): Observable<Any>
    fun selectPayment(input: PurchaseRecipientViewModel.Input)
    fun setCountryCode(isoCode: String)
}
