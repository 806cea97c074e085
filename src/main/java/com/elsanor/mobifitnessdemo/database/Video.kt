package com.elsanor.mobifitnessdemo.database

/**
 * A video of the club. [type] tells how it plays: 0 in the app's player, 1 in the browser, 2 in the VK player.
 */
data class Video(
    val id: Long = 0,
    val type: Int = 0,
    val videoId: String? = null,
    val title: String? = null,
    val previewUrl: String? = null,
    val url: String? = null,
    val videoUrl: String? = null
)
