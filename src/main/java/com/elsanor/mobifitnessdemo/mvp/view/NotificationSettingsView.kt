/*
 * Screen contract that is handed the class reminder settings as one whole
 * NotificationSettingsViewModel.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.NotificationSettingsViewModel

interface NotificationSettingsView : MvpView {
    fun onDataLoaded(data: NotificationSettingsViewModel)
}
