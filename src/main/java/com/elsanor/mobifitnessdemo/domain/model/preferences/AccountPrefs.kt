package com.elsanor.mobifitnessdemo.domain.model.preferences

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.utils.Prefs
import javax.inject.Inject
import javax.inject.Singleton

/** The signed-in customer's account data. */
@Singleton
class AccountPrefs @Inject constructor(private val clubPrefs: ClubPrefs) {

    /** The account's settings; its default club is the club picked in the app. */
    fun getSettings(): AccountSettings = AccountSettings(clubPrefs.id, Prefs.getBoolean(R.string.pref_profile_edit_allowed))

    var customer: Customer?
        get() = Prefs.getObject(R.string.pref_customer, Customer::class.java)
        set(value) = Prefs.putObject(R.string.pref_customer, value)
}
