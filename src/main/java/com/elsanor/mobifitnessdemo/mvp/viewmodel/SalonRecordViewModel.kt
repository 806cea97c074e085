package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.api.models.SalonService
import org.joda.time.DateTime

/** The salon booking screen: the club's services, the chosen service, specialist and time, and the customer's records. */
data class SalonRecordViewModel(
    val services: List<SalonService> = emptyList(),
    val service: SalonService? = null,
    val staffName: String? = null,
    val slot: DateTime? = null,
    val history: SalonRecordHistoryViewModel = SalonRecordHistoryViewModel()
) {
    /**
     * Confirm needs all three picks, the service, the specialist name and the time, so for example
     * a null slot keeps it false. It is computed on each read, so a copy() follows its own fields.
     */
    val isConfirmEnabled: Boolean
        get() = service != null && staffName != null && slot != null

    /** A specialist's details. */
    data class Stuff(
        val images: List<String> = emptyList(),
        val name: String = "",
        val position: String? = null,
        val description: String = "",
        val rating: Float = 0f,
        val commentsCount: Int = 0,
        val socialVk: String? = null,
        val socialFb: String? = null,
        val socialInstagram: String? = null
    )

    /** The bookable days ([items]) and the free times of [selectedDate] by part of the day. */
    data class Slots(
        val items: List<DateTime>? = null,
        val selectedDate: DateTime? = null,
        val morningSlots: List<DateTime> = emptyList(),
        val afternoonSlots: List<DateTime> = emptyList(),
        val eveningSlots: List<DateTime> = emptyList(),
        val selectedSlot: DateTime? = null,
        val isLoading: Boolean = false
    )
}
