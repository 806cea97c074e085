/*
 * Screen contract for the old profile: it is handed its data, told of a saved edit or of the
 * outcome of logout, and sent on by param id to card renewal or to documents.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileOldViewModel

interface ProfileOldView : MvpView {
    fun onDataLoaded(data: ProfileOldViewModel)
    fun onSaveSuccess()
    fun navigateToRenewCard(paramId: String)
    fun navigateToDocuments(paramId: String)
    fun onLogoutSuccess()
    fun onLogoutFailure()
}
