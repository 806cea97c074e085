package com.elsanor.mobifitnessdemo.utils

object RatingHelper {

    /** A rating on the scale of the rating system ("5star", or "nps" out of 10) as one out of five. */
    fun normalizeRatingToFive(rating: Number, ratingSystemType: String = "5star"): Float =
        if (ratingSystemType == "nps") rating.toFloat() / 2 else rating.toFloat()

    /**
     * Rounds to the nearest half: 3.2 gives 3.0, 3.3 gives 3.5, 3.75 gives 4.0. An "nps" 7
     * normalizes to 3.5.
     */
    fun getRoundedToHalf(value: Float): Float = Math.round(value * 2) / 2f
}
