package com.elsanor.mobifitnessdemo.utils.share

/**
 * A screen whose content can be shared: the content, the share types it offers and the type of the content
 * (2 for a video).
 */
interface ShareContentProvider {
    fun getShareContent(): Any?
    fun getAvailableShareTypes(): List<Int>
    fun getShareContentType(): Int

    class VideoContent(val title: String?, val url: String?, val videoUrl: String?)

    data class TrainerContent(
        val twitterUrl: String,
        val vkUrl: String,
        val instagramUrl: String,
        val facebookUrl: String,
        val telegramUrl: String,
        val odnoklassnikiUrl: String
    )

    /** A member's promo code to pass on to a friend. */
    data class PromoCodeContent(val message: String, val facebookUrl: String, val imageUri: String?)
}
