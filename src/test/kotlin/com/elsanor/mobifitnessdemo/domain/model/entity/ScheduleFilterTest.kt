/*
 * Checks ScheduleFilter.matches against classes built on one fixed day, changing only the field
 * that each assertion is about.
 */
package com.elsanor.mobifitnessdemo.domain.model.entity

import com.elsanor.mobifitnessdemo.database.ScheduleItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ScheduleFilterTest {

    private fun item(start: String, workoutId: String = "w1", trainerIds: String = "t1", freePlaces: Int = 1) = ScheduleItem().apply {
        this.start = "2024-05-06T$start:00"
        this.workoutId = workoutId
        this.trainerIds = trainerIds
        this.freePlaces = freePlaces
    }

    @Test
    fun dayIntervalsSplitAtNoonAndFivePm() {
        // The samples put hours 0 and 11 in interval 0, hours 12 and 16 in interval 1, and hour 17
        // in interval 2, so the edges fall at noon and 17:00.
        assertEquals(listOf(0, 0, 1, 1, 2), listOf(0, 11, 12, 16, 17).map { ScheduleFilter.getDayInterval(it) })
        val evening = ScheduleFilter(dayIntervals = setOf(2))
        assertTrue(evening.matches(item("19:00")))
        assertFalse(evening.matches(item("08:00")))
    }

    @Test
    fun emptyIdsOrTheAllSwitchLetEveryClassThrough() {
        assertTrue(ScheduleFilter.EMPTY.matches(item("08:00")))
        assertFalse(ScheduleFilter(workoutIds = setOf("w2")).matches(item("08:00")))
        assertTrue(ScheduleFilter(allWorkouts = true, workoutIds = setOf("w2")).matches(item("08:00")))
        // Here trainerIds is a comma-separated string, and sharing one id among several is enough
        // for a match.
        assertTrue(ScheduleFilter(trainerIds = setOf("t2")).matches(item("08:00", trainerIds = "t1,t2")))
        // With onlyAvailableSlots set, a class with no free places is rejected.
        assertFalse(ScheduleFilter(onlyAvailableSlots = true).matches(item("08:00", freePlaces = 0)))
    }
}
