package com.elsanor.mobifitnessdemo.api.models

/** A club's salon: the currency of its prices and its services. */
data class SalonInfo(val currency: String? = null, val services: List<SalonService> = emptyList())

/** A salon service: price, duration in minutes. */
data class SalonService(val id: String = "", val title: String = "", val price: Float = 0f, val duration: Int = 0)

/** A salon specialist. */
data class SalonStaff(
    val id: String = "",
    val clubId: Long = 0,
    val name: String = "",
    val position: String? = null,
    val description: String? = null,
    val photos: List<String> = emptyList(),
    val rating: Float = 0f,
    val commentsCount: Int = 0,
    val vkUrl: String? = null,
    val facebookUrl: String? = null,
    val instagramUrl: String? = null
)

/** A customer's salon record; start as yyyy-MM-dd'T'HH:mm. */
data class SalonRecord(
    val id: String = "",
    val clubId: Long = 0,
    val services: List<String> = emptyList(),
    val staffName: String = "",
    val price: Float = 0f,
    val duration: Int = 0,
    val start: String = ""
)

/**
 * One service and one specialist per request, although a SalonRecord lists several services. start
 * takes the same yyyy-MM-dd'T'HH:mm form as SalonRecord.start.
 */
data class SalonRecordRequest(val clubId: Long, val serviceId: String, val staffId: String, val start: String)
