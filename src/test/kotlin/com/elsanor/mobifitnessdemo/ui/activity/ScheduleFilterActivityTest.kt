/*
 * Tests the schedule filter round trip: the filter opens from the schedule's menu, a workout and
 * an evening time range are picked and saved, and a reset clears them again. The filter activity
 * and its editor are built from the intents the screens record. save hands the filter's result
 * back to the schedule by hand, because Robolectric does not deliver it. The schedule's titles are
 * compared with the full list read before any filter was set.
 */
package com.elsanor.mobifitnessdemo.ui.activity

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ScheduleFilterActivityTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun titles(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.groupScheduleRecycleView)
        // Reads the titles at once, without waiting. Items with no title view are left out.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.scheduleListItemTitleView)?.text?.toString() }
    }

    /** Opens the filter from the schedule's menu, as the schedule does for a result. */
    private fun openFilter(schedule: GroupScheduleActivity): ScheduleFilterActivity {
        shadowOf(schedule).clickMenuItem(R.id.menu_filter)
        // The filter is started for a result, so its intent is taken from the for-result queue.
        val filter = Robolectric.buildActivity(ScheduleFilterActivity::class.java, shadowOf(schedule).nextStartedActivityForResult.intent).setup().get()
        // The filter's title becomes the club's name once it loads, and the steps that follow rely
        // on that.
        AppLaunch.waitFor { filter.title?.toString()?.takeIf { it == "Riverside" } }
        return filter
    }

    /**
     * False when the reset item is missing as well as when it is hidden.
     */
    private fun resetShown(filter: ScheduleFilterActivity) = filter.toolbar!!.menu.findItem(R.id.menu_reset)?.isVisible ?: false

    /** Saves the filter and hands its result back to the schedule. */
    private fun save(schedule: GroupScheduleActivity, filter: ScheduleFilterActivity) {
        filter.findViewById<View>(R.id.scheduleFilterSaveButton).performClick()
        AppLaunch.waitFor { filter.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)
        // The filter was built from the schedule's request intent, so passing filter.intent lets
        // Robolectric match the result to that request.
        shadowOf(schedule).receiveResult(filter.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun savedFilterNarrowsTheScheduleAndResetBringsAllBack() {
        val start = AppLaunch.start()!!
        start.findViewById<View>(R.id.fitnessmaniaStartButtonsScheduleButton).performClick()
        val schedule = Robolectric.buildActivity(GroupScheduleActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        // The unfiltered titles are kept, so the test can check that a reset brings exactly these
        // back.
        val all = AppLaunch.waitFor { titles(schedule).takeIf { it.isNotEmpty() } }!!

        val filter = openFilter(schedule)
        // A fresh filter has nothing to reset.
        assertFalse(resetShown(filter))
        // Tapping the activities part opens an editor listing workouts as CheckBoxes.
        filter.supportFragmentManager.findFragmentByTag("schedule_filter_activities")!!.requireView().performClick()
        val editor = Robolectric.buildActivity(DesignActivity::class.java, shadowOf(filter).nextStartedActivity).setup().get()
        val yoga = AppLaunch.waitFor {
            editor.findViewById<View>(R.id.scheduleFilterListContainer).let { container ->
                (0 until (container as android.view.ViewGroup).childCount).map { container.getChildAt(it) as CheckBox }
                    .firstOrNull { it.text == "Yoga" }
            }
        }!!
        yoga.performClick()
        // Checking Yoga in the editor updates the filter's workout value, and the test waits for
        // that.
        AppLaunch.waitFor { filter.findViewById<TextView>(R.id.scheduleFilterPartWorkoutValueView).text.toString().takeIf { it == "Yoga" } }
        filter.findViewById<View>(R.id.scheduleTimeFilterEveningTitle).performClick()
        // The reset item appears once something is filtered.
        AppLaunch.waitFor { resetShown(filter).takeIf { it } }

        save(schedule, filter)
        // Yoga together with the evening range leaves a single Yoga row.
        AppLaunch.waitFor { titles(schedule).takeIf { it == listOf("Yoga") } }
        assertEquals(listOf("Yoga"), titles(schedule))

        val again = openFilter(schedule)
        // Reopening the filter shows the saved choice again, with reset available.
        AppLaunch.waitFor { resetShown(again).takeIf { it } }
        assertEquals("Yoga", again.findViewById<TextView>(R.id.scheduleFilterPartWorkoutValueView).text.toString())
        shadowOf(again).clickMenuItem(R.id.menu_reset)
        // After the reset the item has to hide before the empty filter is saved.
        AppLaunch.waitFor { resetShown(again).takeIf { !it } }
        assertFalse(resetShown(again))
        save(schedule, again)
        AppLaunch.waitFor { titles(schedule).takeIf { it == all } }
        assertEquals(all, titles(schedule))
    }
}
