package com.elsanor.mobifitnessdemo.utils.share

import org.joda.time.DateTime

/**
 * A screen whose content can be shared: the content, the share types it offers and the type of the content
 * (2 for a video).
 */
interface ShareContentProvider {
    fun getShareContent(): Any?
    fun getAvailableShareTypes(): List<Int>
    fun getShareContentType(): Int

    /**
     * Not a data class, so two instances are equal only when they are the same object.
     */
    class VideoContent(val title: String?, val url: String?, val videoUrl: String?)

    data class TrainerContent(
        val twitterUrl: String,
        val vkUrl: String,
        val instagramUrl: String,
        val facebookUrl: String,
        val telegramUrl: String,
        val odnoklassnikiUrl: String
    )

    /** A class: the text to share is its title, start and club. */
    class ScheduleContent(val startTime: DateTime, val workoutTitle: String, val clubTitle: String) {
        /**
         * Built on each read; the date and time are written in the DateTime's own zone as
         * "dd.MM.yyyy HH:mm".
         */
        val text: String
            get() = "$workoutTitle, ${startTime.toString("dd.MM.yyyy HH:mm")}, $clubTitle"
    }
    /** A member's promo code to pass on to a friend. */
    data class PromoCodeContent(val message: String, val facebookUrl: String, val imageUri: String?)
}
