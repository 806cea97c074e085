package com.elsanor.mobifitnessdemo.api.models

import com.elsanor.mobifitnessdemo.utils.info.InfoId

/** The signed-in customer's profile: the customer with the fields scheme, the account and its relatives. */
data class Profile(
    val customer: Customer = Customer(),
    val scheme: CustomerScheme? = null,
    val isEditAllowed: Boolean = false,
    val clubTitle: String? = null,
    val statusTitle: String? = null,
    val points: Int = 0,
    val isBonusesEnabled: Boolean = false,
    val isCardSuspensionAllowed: Boolean = false,
    val isCardProlongationAllowed: Boolean = false,
    val isDocumentsAllowed: Boolean = false,
    val isPaymentEnabled: Boolean = false,
    val debt: Double = 0.0,
    val deposits: List<ProfileDeposit> = emptyList(),
    val relatives: List<Relative> = emptyList()
)

data class ProfileDeposit(val id: String = "", val title: String? = null, val type: String = "", val balance: Double = 0.0)

/**
 * Not the same class as AccountSettings.Relative; imports must pick one of them.
 */
data class Relative(
    val id: Long = 0,
    val name: String? = null,
    val relationship: String = "",
    val debt: Double = 0.0,
    val permissions: List<RelativePermission> = emptyList()
)

data class RelativePermission(val id: String = "", val title: String = "", val enabled: Boolean = false, val allowed: Boolean = false)

/**
 * Sets one of a relative's permissions, named by its id.
 */
data class PermissionRequest(val permissionId: String, val allowed: Boolean)

data class CustomerClubRequest(val customerId: Long, val clubId: Long)

/**
 * card may be null.
 */
data class CardRenewalRequest(val name: String, val phone: String, val card: String?)

/** A membership with its freeze rules and the days (yyyy-MM-dd) of its visits. */
data class Membership(
    val id: String = "",
    val title: String? = null,
    val startDate: String = "",
    val endDate: String = "",
    val freezeDaysLeft: Int = 0,
    val freezeMinimum: Int = 0,
    val visits: List<String> = emptyList()
)

data class FreezeRequest(val startDate: String, val endDate: String)

/** The server's answer to a request that it may refuse: the refusal's message, or none. */
data class ActionResult(val error: String? = null)

enum class NotificationType { NONE, USER_SCHEDULE }

/**
 * NONE is one of the two choices; the other is USER_SCHEDULE.
 */
data class NotificationSettingsRequest(val type: NotificationType)

/** The customer's value of that field, as the server keeps it. */
fun Customer.getInfo(infoId: InfoId): String? = when (infoId) {
    InfoId.LAST_NAME -> lastName
    InfoId.FIRST_NAME -> firstName
    /**
     * The raw "yyyy-MM-dd" string, not a formatted date.
     */
    InfoId.BIRTHDAY_FRAME -> birthday
    /**
     * The raw "male" or "female" value.
     */
    InfoId.GENDER_SPINNER -> gender
    InfoId.EMAIL -> email
    InfoId.CARD -> card
    InfoId.PASS_SERIES -> passportSeries
    InfoId.PASS_NUMBER -> passportNumber
    InfoId.PHONE -> phone
    InfoId.MIDDLE_NAME -> middleName
    InfoId.PHONE_ADD -> additionalPhone
    InfoId.CAR_NUMBER -> carNumber
    InfoId.PROMO_CODE -> promoCode
    InfoId.PASS_DATE_FRAME -> passportDate
    InfoId.PASS_CREATE_PLACE -> passportPlace
    InfoId.PASS_RES_PLACE -> passportResidence
}
