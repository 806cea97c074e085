/*
 * Pins down the rules of the consecutive-day usage counter kept in Prefs. Each test stores a last
 * day of use and a counter, calls the logic, and reads the counter back. The last day is written
 * as yyyy-MM-dd in the default locale, daysAgo days before today.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppUsageLogicImplTest {

    private val logic = AppUsageLogicImpl()

    @Before
    fun setUp() {
        Prefs.init(RuntimeEnvironment.getApplication())
    }

    private fun lastLaunch(daysAgo: Int, counter: Int) {
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }
        Prefs.putString(R.string.pref_app_usage_last_day, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.time))
        Prefs.putInt(R.string.pref_app_usage_counter, counter)
    }

    /**
     * The 1 is only the default for a missing value, and every test writes the counter first.
     */
    private fun counter() = Prefs.getInt(R.string.pref_app_usage_counter, 1)

    @Test
    fun launchOnTheSameDayKeepsTheCounter() {
        lastLaunch(0, 3)
        logic.appLaunched()
        assertEquals(3, counter())
    }

    @Test
    fun launchOnTheNextDayIncrementsTheCounter() {
        lastLaunch(1, 3)
        logic.appLaunched()
        assertEquals(4, counter())
    }

    @Test
    fun gapOfTwoDaysResetsTheCounter() {
        lastLaunch(2, 4)
        logic.appLaunched()
        assertEquals(1, counter())
    }

    @Test
    fun pointsComeOnTheFifthConsecutiveDay() {
        // With the counter at 4 as of yesterday, today's launch makes it 5, and only then do
        // points become available, until resetCounter is called.
        lastLaunch(1, 4)
        assertFalse(logic.canGetPoints())
        logic.appLaunched()
        assertTrue(logic.canGetPoints())
        logic.resetCounter()
        assertFalse(logic.canGetPoints())
    }

    @Test
    fun unparsableStoredDayCountsAsToday() {
        Prefs.putInt(R.string.pref_app_usage_counter, 3)
        // A stored day that does not parse is treated like today, so the counter stays at 3.
        Prefs.putString(R.string.pref_app_usage_last_day, "not a day")
        logic.appLaunched()
        assertEquals(3, counter())
    }
}
