/*
 * ProfileOld presenter contract: load, renew the card, open documents, log out, and save an edited
 * Customer.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileOldView

interface ProfileOldPresenter : Presenter<ProfileOldView> {
    fun loadData()
    fun selectRenewCard()
    fun selectDocuments()
    fun logout()
    fun saveData(customer: Customer)
}
