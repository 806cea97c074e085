/*
 * Points award result; each field has a default, and accountSettings defaults to null.
 */
package com.elsanor.mobifitnessdemo.api.models

data class AddPointsResponse(
    val achievementText: String = "",
    val accountSettings: AccountSettings? = null,
    val pointsAdded: Int = 0,
    val reachedNewStatus: Boolean = false
)
