/*
 * Screen contract that is handed a relative's permission list as a
 * ProfileRelativeSettingsViewModel once it is loaded.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileRelativeSettingsViewModel

interface ProfileRelativeSettingsView : MvpView {
    fun onDataLoaded(data: ProfileRelativeSettingsViewModel)
}
