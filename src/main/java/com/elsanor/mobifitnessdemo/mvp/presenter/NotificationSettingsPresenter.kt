/*
 * Notification settings presenter contract: load, then set the workout reminder switch, day type,
 * time, notification type and interval.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.NotificationSettingsView

interface NotificationSettingsPresenter : Presenter<NotificationSettingsView> {
    fun loadData()
    fun notifyAboutWorkoutEnabled(isEnabled: Boolean)
    fun notifyAboutWorkoutDayType(dayType: Int)
    /**
     * Both arguments default to null, so a call may pass only one of them.
     */
    fun notifyAboutWorkoutTime(hours: Int? = null, minutes: Int? = null)
    fun setNotificationType(type: NotificationType)
    fun setNotifyBeforeWorkoutIntervalType(intervalType: Int)
}
