package com.elsanor.mobifitnessdemo.api.models

/** A visit of the customer that waits for a rating; [start] yyyy-MM-ddTHH:mm:ss. */
data class UnratedVisit(
    val id: String = "",
    val title: String = "",
    val assistant: String = "",
    val start: String = "",
    val ratingSystem: RatingSystem = RatingSystem()
)

/** How ratings are given: [type] "5star" (out of five) or "nps" (out of ten). */
data class RatingSystem(
    val type: String = "",
    val lowestDesc: String = "",
    val highestDesc: String = "",
    val enabled: Boolean = false
)

/**
 * [rating] follows the visit's [RatingSystem]: up to five for "5star", up to ten for "nps".
 */
data class VisitRatingRequest(val rating: Int, val comment: String)
