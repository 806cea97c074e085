/*
 * A day's class list for a club: the day, defaulting to the start of today when the instance is
 * built, an optional instructor title, a commercial-only flag, and the items.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import org.joda.time.DateTime

data class ScheduleItemListViewModel(
    val clubId: String = "",
    val onlyCommercial: Boolean = false,
    val instructorTitle: String = "",
    val date: DateTime = DateTime.now().withTimeAtStartOfDay(),
    val items: List<Item> = emptyList()
) {
    /**
     * Returns onlyCommercial under another name, so the two always agree.
     */
    val isOnlyCommerce: Boolean
        get() = onlyCommercial

    /** A class in a list: [isActive] while it has not ended. */
    data class Item(
        val id: String,
        val time: String,
        val title: String,
        val trainerTitle: String,
        val roomTitle: String,
        val freePlaces: Int,
        val isActive: Boolean
    )
}
