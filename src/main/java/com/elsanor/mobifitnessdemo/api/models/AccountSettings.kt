package com.elsanor.mobifitnessdemo.api.models

/** The customer's loyalty account settings. */
class AccountSettings(private val defaultClubId: Long = 0, val isEditAllowed: Boolean = false) {

    fun getDefaultClubId(): Long = defaultClubId
}
