/*
 * Screen contract for one class's details: it is handed its model and sent to reserving by param
 * id or to the user's schedule. It is told of a cancelled reserve, of a failed schedule update,
 * and of adding to or removing from the user's schedule, with added true for adding.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemDetailsViewModel

interface ScheduleItemView : MvpView {
    fun onDataLoaded(model: ScheduleItemDetailsViewModel)
    fun navigateToReserve(paramId: String)
    fun navigateToUserSchedule()
    fun onUserScheduleUpdateFailed()
    fun onReserveCanceled()
    fun changeUserScheduleStateSuccessful(added: Boolean)
}
