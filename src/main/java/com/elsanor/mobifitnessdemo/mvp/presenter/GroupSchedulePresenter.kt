/*
 * Group schedule presenter contract: its one call loads the schedule for the given args and day,
 * with a refresh flag.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.mvp.view.GroupScheduleView
import org.joda.time.DateTime

interface GroupSchedulePresenter : Presenter<GroupScheduleView> {
    fun loadSchedule(args: GroupScheduleArgsDto, day: DateTime, refresh: Boolean)
}
