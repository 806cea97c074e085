package com.elsanor.mobifitnessdemo.domain.model.preferences

import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import javax.inject.Inject
import javax.inject.Singleton

/** The signed-in customer's account data. */
@Singleton
class AccountPrefs @Inject constructor(private val clubPrefs: ClubPrefs) {

    /** The account's settings; its default club is the club picked in the app. */
    fun getSettings(): AccountSettings = AccountSettings(clubPrefs.id)
}
