/*
 * A city list with a loading flag; the list starts empty and the flag off.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

data class CityListViewModel(val items: List<Item> = emptyList(), val isLoading: Boolean = false) {
    data class Item(val id: Long, val title: String)
}
