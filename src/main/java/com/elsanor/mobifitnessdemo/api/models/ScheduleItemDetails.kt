package com.elsanor.mobifitnessdemo.api.models

import com.elsanor.mobifitnessdemo.database.ScheduleItem

/**
 * One class with what its details show and, for the signed-in customer and the relatives, the bookings.
 * [reserveType] "free" is booked at once, "club" (paid or confirmed by the club) goes through club booking;
 * [reserveOpensAt] (yyyy-MM-ddTHH:mm:ss) is when booking opens, null where it is open.
 */
data class ScheduleItemDetails(
    val item: ScheduleItem = ScheduleItem(),
    val color: String = "",
    val isNew: Boolean = false,
    val level: String? = null,
    val age: String = "",
    val description: String = "",
    val groupTitle: String = "",
    val videoUrl: String = "",
    val videoPreviewUrl: String = "",
    val clubTitle: String = "",
    val clubAddress: String = "",
    val reserveType: String = "free",
    val reserveOpensAt: String? = null,
    val hookMessage: String? = null,
    val cancellationHours: Int = 0,
    val waitingListEnabled: Boolean = false,
    val labels: ScheduleItemLabels? = null,
    val change: ScheduleItemChange? = null,
    val trainers: List<ScheduleItemTrainer> = emptyList(),
    val customers: List<ScheduleItemCustomer> = emptyList(),
    val isFavorite: Boolean = false
)

/**
 * Each label defaults to false. The labels object itself is null when the details carry no labels.
 */
data class ScheduleItemLabels(
    val popular: Boolean = false,
    val commercial: Boolean = false,
    val reserveOnly: Boolean = false,
    val freeTrial: Boolean = false
)

/** A change of the class: type "cancel", "replace" or "trainer". */
data class ScheduleItemChange(val title: String = "", val type: String = "", val workoutTitle: String = "", val note: String = "")

/**
 * Fields default to empty strings rather than null, so a missing trainer field reads as blank;
 * check with isEmpty, not null.
 */
data class ScheduleItemTrainer(val id: String = "", val title: String = "", val photo: String = "")

/** The customer (id blank for the signed-in one) or a relative, with the booking state. */
data class ScheduleItemCustomer(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val isDefault: Boolean = false,
    val reserved: Boolean = false,
    val waiting: Boolean = false
)

/** A booking for the customer ([customerId] null) or a relative. */
data class ReserveRequest(val customerId: String? = null, val comment: String = "")

/** "success", or "payment_required" with the [orderId] to pay. */
data class ReserveResult(
    val result: String = "",
    val text: String = "",
    val cancellationHours: Int = 0,
    val orderId: String = ""
)
