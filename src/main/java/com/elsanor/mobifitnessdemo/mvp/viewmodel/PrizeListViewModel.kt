package com.elsanor.mobifitnessdemo.mvp.viewmodel

/** The prizes; an item's [Item.creditsLeft] is the points still missing for it (0 or less when affordable). */
data class PrizeListViewModel(val items: List<Item> = emptyList()) {

    /**
     * For example, costCredits 500 with 320 points gives creditsLeft 180.
     */
    data class Item(val id: Long, val title: String, val costCredits: Int, val creditsLeft: Int, val imageUrl: String)
}
