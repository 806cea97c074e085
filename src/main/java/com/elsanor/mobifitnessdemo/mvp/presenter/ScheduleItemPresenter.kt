/*
 * Class details presenter contract: it takes ScheduleItemArgsDto, then books or cancels for a
 * chosen customer with a comment, and handles the waiting list, the reminder and the personal
 * schedule.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import androidx.annotation.StringRes
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.ScheduleItemArgsDto
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleItemView

interface ScheduleItemPresenter : Presenter<ScheduleItemView> {
    fun setData(args: ScheduleItemArgsDto)
    fun selectCustomer(customerId: String)
    fun setComment(comment: String)
    fun reserve()
    fun cancelReserve(@StringRes progressMessageRes: Int)
    fun addToWaitingList()
    fun removeFromWaitingList()
    fun updateReminder(enabled: Boolean, notify: Boolean)
    fun toggleUserSchedule()
}
