package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.FranchiseDesign
import com.elsanor.mobifitnessdemo.utils.Prefs
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This holds no state of its own; every property reads and writes Prefs directly.
 */
@Singleton
class AppPrefs @Inject constructor(private val context: Context) {

    /** Base URL of the server API: the host chosen in the test panel, else the production one. */
    var apiHost: String
        get() = Prefs.getString(R.string.pref_api_host) ?: context.getString(R.string.api_host_prod)
        set(value) = Prefs.putString(R.string.pref_api_host, value)

    /** The city picked in the city list; null until one is. */
    var cityId: Long?
        get() = if (Prefs.contains(R.string.pref_city_id)) Prefs.getLong(R.string.pref_city_id) else null
        set(value) = if (value == null) Prefs.remove(R.string.pref_city_id) else Prefs.putLong(R.string.pref_city_id, value)

    /**
     * The launch sequence sets it from the design it loads.
     */
    var design: FranchiseDesign?
        get() = Prefs.getObject(R.string.pref_design, FranchiseDesign::class.java)
        set(value) = Prefs.putObject(R.string.pref_design, value)

    /** The test mode that the test panel switches. */
    var testMode: Boolean
        get() = Prefs.getBoolean(R.string.pref_test_mode)
        set(value) = Prefs.putBoolean(R.string.pref_test_mode, value)

    /** The push token last sent to the server; null until one is. */
    val pushToken: String?
        get() = Prefs.getString(R.string.pref_last_sent_gcm_token)
}
