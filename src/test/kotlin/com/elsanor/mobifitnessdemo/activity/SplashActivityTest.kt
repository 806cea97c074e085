/*
 * Runs the splash against a fresh stub server in each test and checks where it leads. The tests
 * cover which toolbar items the start screen shows under the server's settings, that an
 * unreachable server leaves the splash showing a visible error, and that a launch counts towards
 * the days of use. Settings are changed in the server's state before the app is launched, so they
 * are already in place when the launch starts.
 */
package com.elsanor.mobifitnessdemo.activity

import android.view.View
import android.widget.TextView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.utils.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Edits the stub server's settings object in place. In these tests, callButtonEnabled decides
     * whether the toolbar shows the call item or the share menu, and with vkTag set the VK share
     * entry shows.
     */
    private fun settings(callButton: Boolean) = server.state.getAsJsonObject("settings").apply {
        addProperty("vkTag", "riverside")
        addProperty("callButtonEnabled", callButton)
    }

    @Test
    fun startScreenShowsTheDefaultClubWithTheShareMenu() {
        settings(callButton = false)

        val start = AppLaunch.start()

        assertNotNull(start)
        val toolbar = start!!.toolbar!!
        assertEquals("Riverside", toolbar.title)
        assertTrue(toolbar.menu.findItem(R.id.menu_share).isVisible)
        assertTrue(toolbar.menu.findItem(R.id.menu_share_vk).isVisible)
        assertFalse(toolbar.menu.findItem(R.id.menu_share_facebook).isVisible)
        assertFalse(toolbar.menu.findItem(R.id.menu_call_club).isVisible)
    }

    @Test
    fun callButtonReplacesTheShareMenu() {
        settings(callButton = true)

        val menu = AppLaunch.start()!!.toolbar!!.menu

        assertTrue(menu.findItem(R.id.menu_call_club).isVisible)
        assertFalse(menu.findItem(R.id.menu_share).isVisible)
    }

    @Test
    fun unreachableServerLeavesTheSplashWithItsError() {
        // A server that is started and then stopped leaves a URL on which nothing answers.
        AppLaunch.pointAt(StubServer().start().also { it.stop() })

        val splash = AppLaunch.splash()

        assertNull(shadowOf(splash).nextStartedActivity)
        val error = splash.findViewById<TextView>(R.id.splashErrorView)!!
        assertEquals(View.VISIBLE, error.visibility)
        assertTrue(error.text.isNotBlank())
    }

    @Test
    fun launchOnTheNextDayCountsTowardsRegularUsage() {
        // Stores yesterday as the last day of use with the counter at 2, so the splash's launch on
        // the next day must raise it to 3.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        Prefs.putString(R.string.pref_app_usage_last_day, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(yesterday.time))
        Prefs.putInt(R.string.pref_app_usage_counter, 2)

        AppLaunch.splash()

        assertEquals(3, Prefs.getInt(R.string.pref_app_usage_counter, 1))
    }
}
