/*
 * Opens the local/test_panel component directly in a DesignActivity and checks its two actions:
 * changing the API host through a single-choice bottom sheet, and resetting all data. Both must
 * end by starting SplashActivity and killing the process. setUp writes a fake access token, so the
 * panel has one to show and the reset has one to clear.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.Intent
import android.os.Process
import android.widget.ListView
import android.widget.TextView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.activity.SplashActivity
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceBottomSheetDialogFragment
import com.elsanor.mobifitnessdemo.utils.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class TestPanelFragmentTest {

    private val server = StubServer()
    /**
     * The test application is used to build the intent, read string resources and create AppPrefs.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
        Prefs.putString(R.string.pref_access_token, "token-1")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun open(): DesignActivity {
        // The component name is the only entry in EXTRA_COMPONENTS, and the fragment is later
        // found by this same name used as its tag.
        val intent = Intent(app, DesignActivity::class.java).putExtra(DesignActivity.EXTRA_COMPONENTS, arrayOf("local/test_panel"))
        return Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get().also { AppLaunch.idle() }
    }

    private fun assertRestartedAtTheSplash(panel: DesignActivity) {
        val next = AppLaunch.waitFor { shadowOf(panel).nextStartedActivity }!!
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        // Under Robolectric, ShadowProcess only records the kill of the current pid, so the test
        // keeps running and can assert it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun choosingAnotherHostStoresItAndRestarts() {
        val panel = open()
        assertEquals("token-1", panel.findViewById<TextView>(R.id.testPanelAccessTokenView)!!.text.toString())
        // The host button's label is the server URL in upper case, after "Environment: ".
        assertEquals("Environment: ${server.url.uppercase()}", panel.findViewById<TextView>(R.id.testPanelChangeHostButton)!!.text.toString())

        panel.findViewById<TextView>(R.id.testPanelChangeHostButton)!!.performClick()
        AppLaunch.idle()
        val fragment = panel.supportFragmentManager.findFragmentByTag("local/test_panel")!!
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<SingleChoiceBottomSheetDialogFragment>().single()
        // Clicks list position 1 and expects the stage host to be stored, so stage must stay at
        // index 1 in the dialog's list.
        dialog.requireView().findViewById<ListView>(R.id.singleChoiceListView).performItemClick(null, 1, 1)

        assertEquals(app.getString(R.string.api_host_stage), AppPrefs(app).apiHost)
        assertRestartedAtTheSplash(panel)
    }

    @Test
    fun resetAllDataClearsTheAccessTokenAndRestarts() {
        val panel = open()

        panel.findViewById<TextView>(R.id.testPanelResetButton)!!.performClick()

        assertRestartedAtTheSplash(panel)
        // The reset must remove the token-1 that setUp stored.
        assertNull(AuthPrefs().accessToken)
    }
}
