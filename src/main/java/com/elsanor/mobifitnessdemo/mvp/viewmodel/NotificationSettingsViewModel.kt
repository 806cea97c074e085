package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.api.models.NotificationType

/** Reminders of the customer's classes: before a class, and on its day or the day before at a time. */
data class NotificationSettingsViewModel(
    val notifyBeforeWorkoutInterval: Int = 0,
    val isNotificationsScheduleEnabled: Boolean = false,
    val notificationType: NotificationType = NotificationType.NONE,
    val notifyAboutWorkoutEnabled: Boolean = false,
    val notifyAboutWorkoutDayType: Int = 0,
    val timeHoursMin: Int = 0,
    val timeHoursMax: Int = 23,
    val notifyAboutWorkoutTimeHours: Int = 9,
    val timeMinutesMin: Int = 0,
    val timeMinutesMax: Int = 59,
    val notifyAboutWorkoutTimeMinutes: Int = 0
)
