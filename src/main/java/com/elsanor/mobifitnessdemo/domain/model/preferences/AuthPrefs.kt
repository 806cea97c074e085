/*
 * Keeps the access token in the app's preferences as one singleton property.
 */
package com.elsanor.mobifitnessdemo.domain.model.preferences

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.utils.Prefs
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthPrefs @Inject constructor() {

    /**
     * Each get or set goes straight to Prefs, and nothing is cached in this class.
     */
    var accessToken: String?
        get() = Prefs.getString(R.string.pref_access_token)
        set(value) = Prefs.putString(R.string.pref_access_token, value)
}
