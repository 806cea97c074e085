/*
 * Screen contract for a day's group classes: it gets either the loaded list, or the day it cannot
 * show together with the earliest allowed day.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import org.joda.time.DateTime

interface GroupScheduleView : MvpView {
    fun onDataLoaded(data: ScheduleItemListViewModel)
    fun onUnavailableSchedule(emptyDay: DateTime, firstAllowedDay: DateTime)
}
