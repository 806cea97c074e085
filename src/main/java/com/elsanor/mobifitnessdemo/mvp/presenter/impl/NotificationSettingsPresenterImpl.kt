/*
 * Holds one NotificationSettingsViewModel. loadData reads it from Prefs, or keeps the current one
 * when nothing is saved, and each setter stores a changed copy back through save. Only the
 * notification type waits for ProfileLogic to accept it before it is saved. The setters never call
 * the view; only loadData does.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.NotificationSettingsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.NotificationSettingsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.NotificationSettingsViewModel
import com.elsanor.mobifitnessdemo.utils.Prefs

/** The settings are kept in the app's prefs; the schedule-change notifications are the server's, so it gets their type. */
class NotificationSettingsPresenterImpl(
    accountLogic: AccountLogic,
    private val profileLogic: ProfileLogic
) : BaseAppPresenter<NotificationSettingsView>(accountLogic), NotificationSettingsPresenter {

    private var model = NotificationSettingsViewModel()

    override fun loadData() {
        // Schedule notifications are enabled exactly when an account is logged in, whatever was
        // saved.
        model = (Prefs.getObject(R.string.pref_notification_settings, NotificationSettingsViewModel::class.java) ?: model)
            .copy(isNotificationsScheduleEnabled = accountLogic.isLoggedIn())
        runViewAction { view?.onDataLoaded(model) }
    }

    override fun notifyAboutWorkoutEnabled(isEnabled: Boolean) = save(model.copy(notifyAboutWorkoutEnabled = isEnabled))

    override fun notifyAboutWorkoutDayType(dayType: Int) = save(model.copy(notifyAboutWorkoutDayType = dayType))

    /**
     * A null part keeps the saved value, so hours 9 with minutes null keeps the old minutes.
     */
    override fun notifyAboutWorkoutTime(hours: Int?, minutes: Int?) = save(model.copy(
        notifyAboutWorkoutTimeHours = hours ?: model.notifyAboutWorkoutTimeHours,
        notifyAboutWorkoutTimeMinutes = minutes ?: model.notifyAboutWorkoutTimeMinutes
    ))

    override fun setNotifyBeforeWorkoutIntervalType(intervalType: Int) = save(model.copy(notifyBeforeWorkoutInterval = intervalType))

    override fun setNotificationType(type: NotificationType) {
        // Nothing is sent when the type is unchanged or when schedule notifications are off
        // because no one is logged in.
        if (type == model.notificationType || !model.isNotificationsScheduleEnabled) return
        profileLogic.setNotificationType(type)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Unit>() {
                // The new type is stored only after the server call succeeds; on failure the old
                // type stays.
                override fun onNext(o: Unit) = save(model.copy(notificationType = type))
            })
    }

    private fun save(data: NotificationSettingsViewModel) {
        model = data
        Prefs.putObject(R.string.pref_notification_settings, data)
    }
}
