package com.elsanor.mobifitnessdemo.domain.model.preferences

import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.elsanor.mobifitnessdemo.utils.Prefs
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton

/** The schedule screens' saved choices. */
@Singleton
class SchedulePrefs @Inject constructor() {

    /** The club's saved schedule filter, or null. */
    fun getFilter(clubId: String): ScheduleFilter? =
        Prefs.getString(FILTER_KEY + clubId)?.let { Gson().fromJson(it, ScheduleFilter::class.java) }

    /**
     * Stored as Gson JSON under the club's key; getFilter reads it back with the same key.
     */
    fun setFilter(clubId: String, filter: ScheduleFilter) = Prefs.putString(FILTER_KEY + clubId, Gson().toJson(filter))

    /** The uuid of the filter screen whose edits the filter editor holds now. */
    var filterEditUuid: String?
        get() = Prefs.getString(FILTER_EDIT_UUID_KEY)
        set(value) = Prefs.putString(FILTER_EDIT_UUID_KEY, value)

    /** Whether the app reminds when booking of the class opens. */
    fun hasPreEntryReminder(sessionId: String): Boolean = Prefs.getString(REMINDER_KEY + sessionId) == "1"

    /**
     * Disabling stores null rather than "0"; hasPreEntryReminder treats only "1" as on.
     */
    fun setPreEntryReminder(sessionId: String, enabled: Boolean) =
        Prefs.putString(REMINDER_KEY + sessionId, if (enabled) "1" else null)

    companion object {
        // Keys are these prefixes plus a club or session id, giving one entry per id.
        private const val REMINDER_KEY = "schedule_pre_entry_reminder_"

        private const val FILTER_EDIT_UUID_KEY = "schedule_filter_edit_uuid"
        private const val FILTER_KEY = "schedule_filter_"
    }
}
