/*
 * A club with its contact details; latitude and longitude default to null, so a club may lack
 * coordinates.
 */
package com.elsanor.mobifitnessdemo.api.models

data class Club(
    val id: Long = 0,
    val title: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val cityId: Long = 0,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val isDefault: Boolean = false
)
