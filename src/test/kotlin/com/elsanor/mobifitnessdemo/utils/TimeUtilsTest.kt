/*
 * Checks TimeUtils.getDayStart against a default-zone Calendar: an afternoon time must map to
 * 00:00:00.000 of the same calendar day, and getCalendar must keep the exact millis. Also checks
 * that a null birthday formats as an empty string.
 */
package com.elsanor.mobifitnessdemo.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class TimeUtilsTest {

    @Test
    fun dayStartIsLocalMidnightOfTheSameCalendarDay() {
        // Calendar.set leaves MILLISECOND at the current value, so the last assertion compares
        // millis that are not rounded to a second.
        val afternoon = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 14, 15, 30, 45) }.timeInMillis
        val dayStart = TimeUtils.getCalendar(TimeUtils.getDayStart(afternoon))

        assertEquals(2024, dayStart[Calendar.YEAR])
        assertEquals(Calendar.MARCH, dayStart[Calendar.MONTH])
        assertEquals(14, dayStart[Calendar.DAY_OF_MONTH])
        assertEquals(0, dayStart[Calendar.HOUR_OF_DAY])
        assertEquals(0, dayStart[Calendar.MINUTE])
        assertEquals(0, dayStart[Calendar.SECOND])
        assertEquals(0, dayStart[Calendar.MILLISECOND])
        assertEquals(afternoon, TimeUtils.getCalendar(afternoon).timeInMillis)
    }

    @Test
    fun noBirthdayGivesEmptyText() {
        assertEquals("", TimeUtils.formatTimeMillisToBirthDay(null))
    }
}
