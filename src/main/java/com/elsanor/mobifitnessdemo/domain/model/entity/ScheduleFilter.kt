package com.elsanor.mobifitnessdemo.domain.model.entity

import com.elsanor.mobifitnessdemo.database.ScheduleItem

/**
 * Which classes the schedule shows. A kind (trainers, workouts, rooms) lets every class through while its
 * "all" switch is on or no id of it is picked; [dayIntervals] holds 0 morning, 1 afternoon, 2 evening.
 */
data class ScheduleFilter(
    val onlyAvailableSlots: Boolean = false,
    val dayIntervals: Set<Int> = emptySet(),
    val allTrainers: Boolean = false,
    val trainerIds: Set<String> = emptySet(),
    val allWorkouts: Boolean = false,
    val workoutIds: Set<String> = emptySet(),
    val allRooms: Boolean = false,
    val roomIds: Set<String> = emptySet()
) {
    /**
     * Every part must pass. For example, with onlyAvailableSlots on, a class with freePlaces 0
     * fails whatever else matches. A 12:30 start is interval 1.
     */
    fun matches(item: ScheduleItem): Boolean =
        (!onlyAvailableSlots || item.freePlaces > 0)
            && (dayIntervals.isEmpty() || getDayInterval(item.startTime.hourOfDay) in dayIntervals)
            && (allTrainers || trainerIds.isEmpty() || item.trainerIdList.any { it in trainerIds })
            && (allWorkouts || workoutIds.isEmpty() || item.workoutId in workoutIds)
            && (allRooms || roomIds.isEmpty() || item.roomId in roomIds)

    companion object {
        // Passes every class.
        val EMPTY = ScheduleFilter()

        /** Morning before 12:00, afternoon before 17:00, evening after. */
        fun getDayInterval(hour: Int) = when {
            // For example, 11:59 gives 0, 12:00 gives 1 and 17:00 gives 2.
            hour < 12 -> 0
            hour < 17 -> 1
            else -> 2
        }
    }
}
