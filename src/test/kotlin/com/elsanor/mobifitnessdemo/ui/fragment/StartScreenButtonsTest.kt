/*
 * Checks that the start screen places its two button blocks, the center one and the bottom one, in
 * the designComponents and designBottomComponents containers. Also checks that the location button
 * starts a geo: view intent for the default club.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.Intent
import android.view.View
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartScreenButtonsTest {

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
    fun startScreenShowsBothButtonBlocksOfTheDesign() {
        val start = AppLaunch.start()!!

        val center = start.supportFragmentManager.findFragmentByTag("fitnessmania_startbuttons_center")
        val bottom = start.supportFragmentManager.findFragmentByTag("fitnessmania_startbuttons_bottom")
        // Each block's root view must sit directly in its container, so the parent's id shows
        // where the block was placed.
        assertEquals(R.id.designComponents, (center!!.requireView().parent as View).id)
        assertEquals(R.id.designBottomComponents, (bottom!!.requireView().parent as View).id)
        assertNotNull(center.requireView().findViewById<View>(R.id.fitnessmaniaStartButtonsScheduleButton))
        assertNotNull(bottom.requireView().findViewById<View>(R.id.fitnessmaniaStartButtonsNewsButton))
    }

    @Test
    fun routeButtonShowsTheWayToTheDefaultClub() {
        // Setting defaultClubId to 2 picks the club whose coordinates the geo URI must carry.
        server.state.addProperty("defaultClubId", 2)
        val start = AppLaunch.start()!!

        start.findViewById<View>(R.id.fitnessmaniaStartButtonsLocationButton)!!.performClick()

        val intent = shadowOf(start).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("geo", intent.data!!.scheme)
        // Only the part before '?' is compared, so any query on the URI does not affect the check.
        assertEquals("55.7101,37.5531", intent.data!!.schemeSpecificPart.substringBefore('?'))
    }
}
