package com.elsanor.mobifitnessdemo.api.models

/** The customer's loyalty account settings; [relatives] by customer id. */
class AccountSettings(
    private val defaultClubId: Long = 0,
    val userName: String = "",
    val relatives: Map<String, Relative> = emptyMap()
) {

    fun getDefaultClubId(): Long = defaultClubId

    class Relative(val fullName: String? = null)
}
