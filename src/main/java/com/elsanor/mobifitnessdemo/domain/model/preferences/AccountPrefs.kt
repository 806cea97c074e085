package com.elsanor.mobifitnessdemo.domain.model.preferences

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.domain.model.entity.BodyInfoModel
import com.elsanor.mobifitnessdemo.utils.Prefs
import javax.inject.Inject
import javax.inject.Singleton

/** The signed-in customer's account data. */
@Singleton
class AccountPrefs @Inject constructor(private val clubPrefs: ClubPrefs) {

    /** The account's settings; its default club is the club picked in the app. */
    fun getSettings(): AccountSettings = (serverSettings ?: AccountSettings()).copy(defaultClubId = clubPrefs.id, isEditAllowed = Prefs.getBoolean(R.string.pref_profile_edit_allowed))

    /** The settings as the server gave them last. */
    var serverSettings: AccountSettings?
        get() = Prefs.getObject(R.string.pref_account_settings, AccountSettings::class.java)
        set(value) = Prefs.putObject(R.string.pref_account_settings, value)

    /**
     * Settings without body info give a default BodyInfoModel, never null.
     */
    val bodyInfo: BodyInfoModel
        get() = getSettings().bodyInfo ?: BodyInfoModel()

    /**
     * Each read goes to Prefs. Profile answers write it, and logout sets it to null.
     */
    var customer: Customer?
        get() = Prefs.getObject(R.string.pref_customer, Customer::class.java)
        set(value) = Prefs.putObject(R.string.pref_customer, value)

    /** A customer is signed in while the app holds an access token. */
    val isLoggedIn: Boolean
        get() = !Prefs.getString(R.string.pref_access_token).isNullOrEmpty()
}
