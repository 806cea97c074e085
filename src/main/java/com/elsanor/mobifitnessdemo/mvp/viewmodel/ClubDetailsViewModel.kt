/*
 * The state of a club's details screen: fullClub stays null until it is set, and every flag starts
 * off.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.api.models.FullClub

data class ClubDetailsViewModel(
    val id: String = "",
    val fullClub: FullClub? = null,
    val isDefault: Boolean = false,
    val hasSchedule: Boolean = false,
    val isSpa: Boolean = false,
    val showTrainers: Boolean = false
) {
    companion object {
        /**
         * This is the all-default instance; as a data class, it equals any ClubDetailsViewModel()
         * built with no arguments.
         */
        val EMPTY = ClubDetailsViewModel()
    }
}
