/*
 * Screen contract for editing the new profile: it is handed its data, then told once saving
 * succeeded.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileNewEditViewModel

interface ProfileNewEditView : MvpView {
    fun onDataLoaded(data: ProfileNewEditViewModel)
    fun onSaveSuccess()
}
