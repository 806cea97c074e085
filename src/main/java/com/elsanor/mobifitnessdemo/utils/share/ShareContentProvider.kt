package com.elsanor.mobifitnessdemo.utils.share

/** A screen whose content can be shared: what, as which type, and by which networks. */
interface ShareContentProvider {
    fun getShareContent(): Any?
    fun getShareContentType(): Int
    fun getAvailableShareTypes(): List<Int>

    data class TrainerContent(
        val twitterUrl: String,
        val vkUrl: String,
        val instagramUrl: String,
        val facebookUrl: String,
        val telegramUrl: String,
        val odnoklassnikiUrl: String
    )
}
