/*
 * Lets the user edit notification settings: a reminder interval picked from a dialog, a workout
 * reminder with an on/off switch and day-type, hour and minute pickers, and a choice about
 * schedule-change notifications. onViewCreated looks up the views and attaches listeners, and each
 * user change is forwarded to the presenter. onScreenReady asks the presenter to load data, and
 * onDataLoaded writes the view model back into the widgets. The isScheduleFrameUpdating flag is
 * shared by the radio-button listeners and updateNotificationsScheduleFrame, so changes made in
 * code are not sent back to the presenter as new choices.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.mvp.presenter.NotificationSettingsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.NotificationSettingsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.NotificationSettingsViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppNumberPicker4
import com.elsanor.mobifitnessdemo.ui.widgets.AppRadioButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppSwitch
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4

/**
 * Notification settings
 */
class NotificationSettingsFragment : DesignMvpFragment<NotificationSettingsView, NotificationSettingsPresenter>(), NotificationSettingsView,
        SingleChoiceDialogFragment.OnFragmentListener {

    /**
     * Clicking this frame opens the reminder-interval dialog.
     */
    private lateinit var notificationRemindIntervalFrame: View
    /**
     * Shown or removed only through updateNotificationsScheduleFrame.
     */
    private lateinit var notifyScheduleFrame: View

    /**
     * Filled from a string array in initViews; the dialog lists these strings, and stored interval
     * indexes point into this list.
     */
    private var remindBeforeWorkoutVariants: List<String> = listOf()
    /**
     * Stays -1 until onDataLoaded or a dialog result sets it; it is passed to the dialog as the
     * current selection.
     */
    private var remindBeforeWorkoutSelectedVariant = -1
    /**
     * True only while updateNotificationsScheduleFrame sets the two radio buttons.
     */
    private var isScheduleFrameUpdating = false

    /**
     * initViews must run before initViewListeners, because the listeners use the lateinit frames
     * it assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initViewListeners()
    }

    private fun initViews(view: View) {
        notificationRemindIntervalFrame = view.findViewById(R.id.notificationSettingsRemindIntervalFrame)
        notifyScheduleFrame = view.findViewById(R.id.notificationSettingsScheduleFrame)

        // The fragment's view is already set when onViewCreated runs, so view!! gives the same
        // root as the view parameter.
        this.view!!.findViewById<AppTextView4>(R.id.notificationSettingsRemindIntervalLabel).text =
                spellingResHelper.getString(R.string.notification_settings_notify_about_workout)

        this.view!!.findViewById<AppTextView4>(R.id.notificationSettingsNotifyAboutMyScheduleChangesLabel).text =
                spellingResHelper.getString(R.string.notification_settings_notify_about_my_schedule_changes)

        remindBeforeWorkoutVariants = spellingResHelper.getStringArray(R.array.reminder_before_workout).toList()
        val notifyAboutWorkoutDayVariants = spellingResHelper.getStringArray(R.array.reminder_same_day_or_yesterday).toList()

        // The picker's values are indexes into the displayed strings. With two variants it runs
        // from 0 to 1, and the presenter receives that index.
        this.view!!.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayEnumPicker).apply {
            minValue = 0
            maxValue = notifyAboutWorkoutDayVariants.size - 1
            displayedValues = notifyAboutWorkoutDayVariants.toTypedArray()
        }

        // The schedule frame starts hidden until onDataLoaded says whether it is enabled.
        updateNotificationsScheduleFrame(false, false)
    }

    private fun initViewListeners() {
        notificationRemindIntervalFrame.setOnClickListener { selectRemindVariant() }
        // performClick toggles the switch, which fires its checked listener below, so tapping the
        // label works like tapping the switch.
        view!!.findViewById<AppTextView4>(R.id.notificationSettingsLabelDayView).setOnClickListener {
            view!!.findViewById<AppSwitch>(R.id.notificationSettingsInDaySwitch).performClick()
        }
        // This listener also fires when code changes the switch state, as
        // updateNotificationAboutWorkoutState does when data loads.
        view!!.findViewById<AppSwitch>(R.id.notificationSettingsInDaySwitch).setOnCheckedChangeListener { _, isChecked ->
            presenter.notifyAboutWorkoutEnabled(isChecked)
            updateNotificationAboutWorkoutState(isChecked)
        }
        view!!.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayEnumPicker).setOnValueChangedListener { _, _, v ->
            presenter.notifyAboutWorkoutDayType(v)
        }
        // Each time picker sends only its own part of the time as a named argument.
        view!!.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayHoursPicker).setOnValueChangedListener { _, _, v ->
            presenter.notifyAboutWorkoutTime(hours = v)
        }
        view!!.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayMinutesPicker).setOnValueChangedListener { _, _, v ->
            presenter.notifyAboutWorkoutTime(minutes = v)
        }

        view!!.findViewById<AppTextView4>(R.id.notificationSettingsNotNotifyAboutScheduleChangesLabel).setOnClickListener {
            view!!.findViewById<AppRadioButton>(R.id.notificationSettingsNotNotifyAboutScheduleChangesButton).performClick()
        }
        view!!.findViewById<AppTextView4>(R.id.notificationSettingsNotifyAboutMyScheduleChangesLabel).setOnClickListener {
            view!!.findViewById<AppRadioButton>(R.id.notificationSettingsNotifyAboutMyScheduleChangesButton).performClick()
        }

        // Checking one radio button unchecks the other, which fires with false. The checked test
        // means only the newly chosen button reports a type.
        view!!.findViewById<AppRadioButton>(R.id.notificationSettingsNotNotifyAboutScheduleChangesButton).setOnCheckedChangeListener { _, checked ->
            if (checked && !isScheduleFrameUpdating) setNotificationType(NotificationType.NONE)
        }
        view!!.findViewById<AppRadioButton>(R.id.notificationSettingsNotifyAboutMyScheduleChangesButton).setOnCheckedChangeListener { _, checked ->
            if (checked && !isScheduleFrameUpdating) setNotificationType(NotificationType.USER_SCHEDULE)
        }
    }

    /**
     * The presenter is told first; the frame is then shown and the buttons are synced to the
     * chosen type.
     */
    private fun setNotificationType(type: NotificationType) {
        presenter.setNotificationType(type)
        updateNotificationsScheduleFrame(true, type == NotificationType.USER_SCHEDULE)
    }

    private fun updateNotificationsScheduleFrame(isEnabled: Boolean, isUserScheduleEnabled: Boolean) {
        // GONE also removes the frame from the layout, not just from view.
        notifyScheduleFrame.visibility = if (isEnabled) View.VISIBLE else View.GONE
        // Both radio buttons are set explicitly. Their checked listeners skip these changes, so
        // only the user's own choice sends a type to the presenter.
        isScheduleFrameUpdating = true
        view!!.findViewById<AppRadioButton>(R.id.notificationSettingsNotNotifyAboutScheduleChangesButton).isChecked = !isUserScheduleEnabled
        view!!.findViewById<AppRadioButton>(R.id.notificationSettingsNotifyAboutMyScheduleChangesButton).isChecked = isUserScheduleEnabled
        isScheduleFrameUpdating = false
    }

    /**
     * The data arrives later through onDataLoaded.
     */
    override fun onScreenReady() {
        super.onScreenReady()
        presenter.loadData()
    }

    override fun onDataLoaded(data: NotificationSettingsViewModel) {
        updateNotificationRemindInterval(data.notifyBeforeWorkoutInterval)
        updateNotifyAboutWorkout(data)
        // For example, if the schedule is enabled and the type is NONE, the frame is shown and the
        // "not notify" button is checked.
        updateNotificationsScheduleFrame(data.isNotificationsScheduleEnabled, data.notificationType == NotificationType.USER_SCHEDULE)
    }

    private fun updateNotificationRemindInterval(remindType: Int) {
        remindBeforeWorkoutSelectedVariant = remindType
        // Only the upper bound is clamped. A stored 5 with four variants shows index 3, while the
        // unclamped value is kept for the dialog.
        val variant = remindBeforeWorkoutSelectedVariant.coerceAtMost(remindBeforeWorkoutVariants.size - 1)
        view!!.findViewById<AppTextView4>(R.id.notificationSettingsRemindInterval).text = remindBeforeWorkoutVariants[variant]
    }

    private fun updateNotifyAboutWorkout(data: NotificationSettingsViewModel) {
        updateNotificationAboutWorkoutState(data.notifyAboutWorkoutEnabled)
        view!!.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayEnumPicker).value = data.notifyAboutWorkoutDayType

        // The range is set before the value, so the value is checked against the loaded range
        // rather than an earlier one. requestLayout re-measures the picker for that range.
        view!!.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayHoursPicker).apply {
            minValue = data.timeHoursMin
            maxValue = data.timeHoursMax
            value = data.notifyAboutWorkoutTimeHours
            requestLayout()
        }

        view!!.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayMinutesPicker).apply {
            minValue = data.timeMinutesMin
            maxValue = data.timeMinutesMax
            value = data.notifyAboutWorkoutTimeMinutes
            requestLayout()
        }
    }

    private fun updateNotificationAboutWorkoutState(isEnabled: Boolean) {
        view!!.findViewById<AppSwitch>(R.id.notificationSettingsInDaySwitch).isChecked = isEnabled
        // Disabled pickers are dimmed to 30% opacity and cannot be changed.
        val alpha = if (isEnabled) 1f else 0.3f
        val notifyAboutWorkoutPickers = listOf(
                view!!.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayEnumPicker),
                view!!.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayHoursPicker),
                view!!.findViewById<AppNumberPicker4>(R.id.notificationSettingsInDayMinutesPicker)
        )
        for (picker in notifyAboutWorkoutPickers) {
            picker.isEnabled = isEnabled
            picker.alpha = alpha
        }
    }

    private fun selectRemindVariant() {
        // The chosen index comes back through onSingleChoiceDialogResult tagged with
        // DIALOG_CHOICE_REMIND_VARIANT.
        val dialog = SingleChoiceDialogFragment.newInstance(DIALOG_CHOICE_REMIND_VARIANT, remindBeforeWorkoutVariants, remindBeforeWorkoutSelectedVariant)
        dialog.show(childFragmentManager, "")
    }

    /**
     * Results from any other dialog id are ignored.
     */
    override fun onSingleChoiceDialogResult(dialogId: Int, index: Int) {
        when (dialogId) {
            DIALOG_CHOICE_REMIND_VARIANT -> {
                // The presenter stores the new type, then the label and the stored selection are
                // updated from the same index.
                presenter.setNotifyBeforeWorkoutIntervalType(index)
                updateNotificationRemindInterval(index)
            }
        }
    }

    /**
     * The same layout is returned whatever the variant.
     */
    override fun getCanvasLayoutId(variant: String) = R.layout.component_notification_settings_canvas

    override fun getCardsLayoutId(variant: String) = R.layout.component_notification_settings_cards

    override fun getComponentName() = "notifications_settings"

    companion object {
        private const val DIALOG_CHOICE_REMIND_VARIANT = 1

        /**
         * The screen name is stored in the fragment arguments through DesignFragment.getArgBundle.
         */
        fun newInstance(screenName: String) =
                NotificationSettingsFragment().apply { arguments = DesignFragment.getArgBundle(screenName) }
    }
}
