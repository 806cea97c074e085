package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import rx.schedulers.TestScheduler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {

    private val server = StubServer()
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
        // IO work runs at once on the calling thread, so loads finish within the test.
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        // Timed work on the computation scheduler waits until clock.advanceTimeBy is called.
        RxJavaHooks.setOnComputationScheduler { clock }
    }

    @After
    fun tearDown() {
        // Without the reset the swapped schedulers would stay in place for later tests in the same
        // process.
        RxJavaHooks.reset()
        server.stop()
    }

    /** The about screen, opened from the start screen's menu. */
    private fun openAbout(): DesignActivity {
        val start = AppLaunch.start()!!
        val menu = start.toolbar!!.menu
        val items = (0 until menu.size()).map { menu.getItem(it) }.filter { it.groupId == R.id.menu_navigation }
        // Exactly two navigation items are expected, About first and then Videos.
        assertEquals(listOf("About", "Videos"), items.map { it.title.toString() })

        // Calling onOptionsItemSelected stands in for a menu tap. The activity it starts is then
        // built from the recorded intent.
        start.onOptionsItemSelected(items[0])
        val intent = shadowOf(start).nextStartedActivity
        return Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get().also { AppLaunch.idle() }
    }

    private fun touch(view: View, action: Int) {
        val time = SystemClock.uptimeMillis()
        // Down and event time are both now, and the point is the view's top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 0f, 0f, 0))
    }

    @Test
    fun menuOpensAboutWithTheSiteLinkVersionAndCopyright() {
        val about = openAbout()

        assertEquals("About", about.toolbar!!.title)
        // The shown link has no scheme, while a click opens the full https address.
        assertEquals("fitnessmania.example/", about.findViewById<TextView>(R.id.aboutClubLinkView)!!.text.toString())
        assertEquals("Version 4.7.6", about.findViewById<TextView>(R.id.aboutAppVersionView)!!.text.toString())
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.aboutCopyrightContainer)!!.visibility)

        about.findViewById<View>(R.id.aboutClubLinkView)!!.performClick()
        val site = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals("https://fitnessmania.example/", site.dataString)
    }

    @Test
    fun longHoldOnTheLogoOpensTheTestPanelAndAShortOneDoesNot() {
        val about = openAbout()
        val logo = about.findViewById<View>(R.id.aboutFranchiseLogoView)!!

        touch(logo, MotionEvent.ACTION_DOWN)
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        touch(logo, MotionEvent.ACTION_UP)
        // Releasing after 2 s and then moving the clock 10 s further must start nothing, so a
        // short hold never opens the panel.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        AppLaunch.idle()
        assertNull(shadowOf(about).nextStartedActivity)

        touch(logo, MotionEvent.ACTION_DOWN)
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        // A 5 s hold opens the panel without a release. Together with the check above, the needed
        // hold time is above 2 s and no more than 5 s.
        AppLaunch.idle()
        val panel = shadowOf(about).nextStartedActivity
        // The panel is a DesignActivity whose only component is local/test_panel.
        assertArrayEquals(arrayOf("local/test_panel"), panel.getStringArrayExtra(DesignActivity.EXTRA_COMPONENTS))
    }
}
