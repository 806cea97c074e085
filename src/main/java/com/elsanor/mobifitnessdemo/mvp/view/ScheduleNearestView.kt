/*
 * Screen contract that is handed a club's coming days of classes as one model.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleNearestViewModel

interface ScheduleNearestView : MvpView {
    fun onDataLoaded(data: ScheduleNearestViewModel)
}
