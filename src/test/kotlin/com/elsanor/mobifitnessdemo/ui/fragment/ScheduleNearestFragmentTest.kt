/*
 * Checks the start screen's nearest-classes block against the server. With the server's own data,
 * the block lists three class titles, and its link opens GroupScheduleActivity. With an empty
 * classes array, the block is hidden. JUnit builds a new instance for each test, so each test gets
 * its own StubServer, started in setUp and stopped in tearDown, and state edits do not carry over.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.ui.activity.GroupScheduleActivity
import com.google.gson.JsonArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ScheduleNearestFragmentTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun startScreenShowsTheNextClassesAndAllClassesOpensTheSchedule() {
        val start = AppLaunch.start()!!
        val nearest = start.supportFragmentManager.findFragmentByTag("schedule_nearest")!!.requireView()

        val list = nearest.findViewById<RecyclerView>(R.id.scheduleNearestRecyclerView)
        // takeIf gives null until exactly three titles are present. orEmpty turns a null result
        // into an empty list, so the next assertion fails on the size and not with a
        // NullPointerException.
        val titles = AppLaunch.waitFor {
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.scheduleListItemTitleView)?.text?.toString() }
                .takeIf { it.size == 3 }
        }.orEmpty()
        assertEquals(3, titles.size)
        assertEquals(View.VISIBLE, nearest.visibility)

        nearest.findViewById<View>(R.id.scheduleNearestLinkView).performClick()
        val intent = shadowOf(start).nextStartedActivity
        assertEquals(GroupScheduleActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun nearestBlockHidesWithoutClasses() {
        // JsonObject.add replaces the existing classes entry before the app starts, so the very
        // first load already sees no classes.
        server.state.add("classes", JsonArray())
        val start = AppLaunch.start()!!
        val nearest = start.supportFragmentManager.findFragmentByTag("schedule_nearest")!!.requireView()

        assertEquals(View.GONE, AppLaunch.waitFor { nearest.visibility.takeIf { it == View.GONE } })
    }
}
