/*
 * Account settings model in which every field has a default, so an instance can be built with no
 * arguments.
 */
package com.elsanor.mobifitnessdemo.api.models

import com.elsanor.mobifitnessdemo.domain.model.entity.BodyInfoModel

/** The customer's loyalty account settings; [relatives] by customer id. */
data class AccountSettings(
    private val defaultClubId: Long = 0,
    val userName: String = "",
    val phone: String? = null,
    val barCodeType: String? = null,
    val customer: Customer = Customer(),
    val pointsBalance: Int = 0,
    val pointsBalanceTotal: Int = 0,
    val bodyInfo: BodyInfoModel? = null,
    val isEditAllowed: Boolean = false,
    val relatives: Map<String, Relative> = emptyMap()
) {

    /**
     * defaultClubId is private, so this getter is its only reader, and it returns 0 when no club
     * was given.
     */
    fun getDefaultClubId(): Long = defaultClubId

    class Relative(val fullName: String? = null)
}
