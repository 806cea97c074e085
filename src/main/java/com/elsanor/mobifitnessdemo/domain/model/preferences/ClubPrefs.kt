/*
 * Stores one Club object in preferences through Prefs and reads id, title and phone from it on
 * each access, so they follow the latest set with no cached copy.
 */
package com.elsanor.mobifitnessdemo.domain.model.preferences

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.Club
import com.elsanor.mobifitnessdemo.database.LatLngLocation
import com.elsanor.mobifitnessdemo.utils.Prefs
import javax.inject.Inject
import javax.inject.Singleton

/** The customer's default club. */
@Singleton
class ClubPrefs @Inject constructor() {

    var club: Club?
        get() = Prefs.getObject(R.string.pref_club, Club::class.java)
        set(value) = Prefs.putObject(R.string.pref_club, value)

    /**
     * Yields 0L when no club is stored, just as title and phone yield null.
     */
    val id: Long
        get() = club?.id ?: 0L

    val title: String?
        get() = club?.title

    val phone: String?
        get() = club?.phone

    /** Where the club is; null for a club without coordinates. */
    val location: LatLngLocation?
        get() = club?.let { club ->
            club.latitude?.let { lat -> club.longitude?.let { lng -> LatLngLocation(lat, lng) } }
        }
}
