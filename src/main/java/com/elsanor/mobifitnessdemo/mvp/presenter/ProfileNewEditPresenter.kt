/*
 * Profile edit presenter contract: load args by param id, save the edited Customer, and switch the
 * club by a Long id.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileNewEditView

interface ProfileNewEditPresenter : Presenter<ProfileNewEditView> {
    fun setData(paramId: String)
    fun saveData(customer: Customer)
    fun changeClub(clubId: Long)
}
