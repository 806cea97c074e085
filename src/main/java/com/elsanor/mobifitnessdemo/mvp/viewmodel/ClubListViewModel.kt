package com.elsanor.mobifitnessdemo.mvp.viewmodel

/** Clubs in groups (one a city); a location is "latitude,longitude", empty where unknown. */
data class ClubListViewModel(val groups: List<Group> = emptyList()) {
    data class Group(val title: String, val items: List<Item>)
    /**
     * A location is one string, for example "55.75,37.61", or empty.
     */
    data class Item(val id: Long, val title: String, val location: String)
}
