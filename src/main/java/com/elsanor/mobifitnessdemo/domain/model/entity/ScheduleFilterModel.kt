/*
 * Pairs a club's saved filter with the trainers, workouts and rooms it can pick from.
 */
package com.elsanor.mobifitnessdemo.domain.model.entity

import com.elsanor.mobifitnessdemo.database.Room
import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.database.Workout

/** A club's filter with what it can pick from. */
data class ScheduleFilterModel(
    val clubId: String,
    val trainers: List<Trainer>,
    val workouts: List<Workout>,
    val rooms: List<Room>,
    val filter: ScheduleFilter
) {
    companion object {
        /**
         * Has a blank club id, empty lists, and a filter that matches every class.
         */
        val EMPTY = ScheduleFilterModel("", emptyList(), emptyList(), emptyList(), ScheduleFilter.EMPTY)
    }
}
