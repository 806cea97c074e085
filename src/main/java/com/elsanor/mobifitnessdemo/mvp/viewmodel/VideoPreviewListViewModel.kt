package com.elsanor.mobifitnessdemo.mvp.viewmodel

/**
 * The list defaults to no videos. Every link and text field of an item may be null.
 */
data class VideoPreviewListViewModel(val items: List<Item> = emptyList()) {
    /** A video; [type] 0 plays in the app's player, 1 in the browser, 2 in the VK player. */
    data class Item(
        val id: Long,
        val type: Int,
        val videoId: String?,
        val url: String?,
        val videoUrl: String?,
        val title: String?,
        val previewUrl: String?
    )
}
