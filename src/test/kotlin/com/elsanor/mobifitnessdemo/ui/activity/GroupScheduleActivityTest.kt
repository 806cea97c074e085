/*
 * Tests the group schedule screen and the instructor details screen against a StubServer. The
 * schedule is reached the way a user reaches it: the start screen's button is clicked, and the
 * activity it asked to start is built by hand from that intent. rows reads the visible class rows
 * as "time title" strings and waits until some exist, and expectedRows gives the seed timetable
 * for a weekday. The tests compare the two for today, for a day tapped on the week strip, for a
 * schedule that starts later, and for one instructor's schedule.
 */
package com.elsanor.mobifitnessdemo.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.InstructorDetailsArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.InstructorDetailsResultDto
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.createDesignComponentIntent
import com.elsanor.mobifitnessdemo.ui.common.startDesignInstructorDetails
import com.elsanor.mobifitnessdemo.ui.widgets.AppWeekView
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class GroupScheduleActivityTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The start screen's schedule button opens the schedule of the default club. */
    private fun openSchedule(): GroupScheduleActivity {
        val start = AppLaunch.start()!!
        start.findViewById<View>(R.id.fitnessmaniaStartButtonsScheduleButton).performClick()
        // Robolectric does not start the next activity by itself, so it is built from the intent
        // the start screen recorded.
        return Robolectric.buildActivity(GroupScheduleActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
    }

    /** "time title" of each class row, once the list has some. */
    private fun rows(activity: Activity): List<String> = AppLaunch.waitFor {
        // The time view is looked up two parents above the title view, in the same row. Items
        // without a title view are skipped. An empty result counts as not loaded yet, and orEmpty
        // turns a wait that never succeeds into an empty list, so the assertEquals that follows
        // reports the mismatch.
        activity.findViewById<RecyclerView>(R.id.groupScheduleRecycleView).let { list ->
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.scheduleListItemTitleView) }
                .map { (it.parent.parent as View).findViewById<TextView>(R.id.scheduleListItemTimeView).text.toString() + " " + it.text }
        }.takeIf { it.isNotEmpty() }
    }.orEmpty()

    private fun expectedRows(day: DateTime) =
        listOf("08:00 Yoga", "13:00 Pilates", "19:00 Yoga") + if (day.dayOfWeek in listOf(1, 3, 5)) listOf("20:00 Boxing") else emptyList()

    @Test
    fun scheduleShowsTheDaysClassesAndAnotherDayAfterATapOnTheStrip() {
        val activity = openSchedule()
        val today = DateTime.now()
        assertEquals(expectedRows(today), rows(activity))

        val next = today.plusDays(1)
        // Each day cell on the week strip is tagged with its date as yyyy-MM-dd, which is how
        // tomorrow's cell is found.
        activity.findViewById<AppWeekView>(R.id.groupScheduleWeekView).findViewWithTag<View>(next.toString("yyyy-MM-dd")).performClick()
        // The rows of the old day may still be shown right after the tap, so the test waits until
        // they match the new day before asserting.
        AppLaunch.waitFor { rows(activity).takeIf { it == expectedRows(next) } }
        assertEquals(expectedRows(next), rows(activity))
        assertEquals(next.toLocalDate(), activity.findViewById<AppWeekView>(R.id.groupScheduleWeekView).currentDay.toLocalDate())
    }

    @Test
    fun unservedDayMovesTheStripToTheFirstAvailableDay() {
        val first = DateTime.now().plusDays(2)
        // Setting scheduleFirstDay in the server state makes the stub serve nothing before a day
        // two days ahead, so the screen has to move to that day by itself.
        server.state.addProperty("scheduleFirstDay", first.toString("yyyy-MM-dd"))
        val activity = openSchedule()

        assertEquals(expectedRows(first), rows(activity))
        val strip = activity.findViewById<AppWeekView>(R.id.groupScheduleWeekView)
        assertEquals(first.toLocalDate(), strip.currentDay.toLocalDate())
        // The test passes whether today's cell is disabled or missing from the strip, because a
        // missing cell falls back to false.
        assertFalse(strip.findViewWithTag<View>(DateTime.now().toString("yyyy-MM-dd"))?.isEnabled ?: false)
    }

    @Test
    fun instructorDetailsShowTheTrainerAndOpenTheirSchedule() {
        val start = AppLaunch.start()!!
        // Opens the details of instructor t1 from the start screen. The DesignActivity it asks for
        // is then built from the recorded intent.
        startDesignInstructorDetails(start, "t1", "")
        val details = Robolectric.buildActivity(DesignActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()

        val title = details.findViewById<TextView>(R.id.instructorDetailsTitleView)
        // The title is empty until the instructor loads, so every later check waits for it.
        AppLaunch.waitFor { title.text.takeIf { it.isNotEmpty() } }
        assertEquals("Anna Smirnova", title.text.toString())
        assertEquals("Yoga instructor", details.findViewById<TextView>(R.id.instructorDetailsSubtitleView).text.toString())
        // The expected rating line has three spaces between the score and the review count.
        assertEquals("4.5   (12 reviews)", details.findViewById<TextView>(R.id.instructorDetailsRatingTitleView).text.toString())
        assertEquals("+7 495 000-10-01", details.findViewById<TextView>(R.id.instructorDetailsPhoneView).text.toString())
        assertTrue(details.findViewById<View>(R.id.instructorDetailsVkButton).visibility == View.VISIBLE)
        // The expected data has a VK link and no Twitter link, so the Twitter button has to be
        // gone, not just hidden.
        assertTrue(details.findViewById<View>(R.id.instructorDetailsTwitterButton).visibility == View.GONE)

        details.findViewById<View>(R.id.instructorDetailsGroupScheduleButton).performClick()
        val schedule = Robolectric.buildActivity(GroupScheduleActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // Only this trainer's classes are expected, which leaves the two Yoga rows of the seed
        // day.
        assertEquals(listOf("08:00 Yoga", "19:00 Yoga"), rows(schedule))
        assertEquals("Trainer: Anna Smirnova", schedule.findViewById<TextView>(R.id.groupScheduleInstructorTitle).text.toString())
    }

    @Test
    fun selectingTheTrainerReturnsTheirId() {
        val start = AppLaunch.start()!!
        // Builds the details screen directly from a component id and a bundle rather than through
        // startDesignInstructorDetails, passing t1 with the last argument set to true.
        val intent = createDesignComponentIntent(start, "instructors_detail", InstructorDetailsArgsDto("", "t1", true).toBundle())
        val details = Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get()

        details.findViewById<View>(R.id.instructorDetailsSelectButton).performClick()

        // The screen finishes at once on the click, without any wait, and returns the id in the
        // result extra.
        assertTrue(details.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        assertEquals("t1", shadowOf(details).resultIntent.getStringExtra(InstructorDetailsResultDto.EXTRA_INSTRUCTOR_ID))
    }
}
