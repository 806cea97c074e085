/*
 * Tests the club list screen under Robolectric against a local StubServer: picking a club in
 * selection mode, map markers opening a club's details, setting the default club and the details
 * error state. Each test starts the server, points the app at it and stores city 1 before the
 * activity is built, so the list loads that city's clubs. Helpers then find rows by their text,
 * open the details sheet for a given club id and wait through AppLaunch.waitFor, which is handed a
 * value that stays null until the looked-for state is reached. Afterwards the server's state shows
 * what the screen sent.
 */
package com.elsanor.mobifitnessdemo.ui.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.ui.dialog.ClubDetailsBottomSheetDialogFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ClubsMapFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClubListActivityTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
        // The city id has to be stored before open builds the activity, because the list loads
        // during setup and reads it then.
        AppPrefs(RuntimeEnvironment.getApplication()).cityId = 1
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun open(isSelectionMode: Boolean): ClubListActivity {
        // The intent comes from the activity's own createIntent, so the selection-mode flag is
        // carried the same way the app carries it; setup takes the activity through create, start
        // and resume.
        val intent = ClubListActivity.createIntent(RuntimeEnvironment.getApplication(), isSelectionMode)
        return Robolectric.buildActivity(ClubListActivity::class.java, intent).setup().get()
    }

    private fun row(activity: Activity, title: String): View? {
        val list = activity.findViewById<ViewGroup>(R.id.designComponents)!!
        // Gives null while no direct TextView child of designComponents has exactly this title, so
        // waitFor keeps waiting until the list has loaded; children that are not TextViews never
        // match.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { (it as? TextView)?.text == title }
    }

    private fun details(activity: ClubListActivity, clubId: String): View {
        // Shows the sheet straight on the activity's fragment manager rather than through a list
        // tap, so any club id can be opened, including one the server does not know.
        ClubDetailsBottomSheetDialogFragment.newInstance(clubId, false).show(activity.supportFragmentManager, null)
        AppLaunch.idle()
        // single() fails the test if, after the idle, no sheet or more than one sheet is attached.
        return activity.supportFragmentManager.fragments.filterIsInstance<ClubDetailsBottomSheetDialogFragment>().single().requireView()
    }

    @Test
    fun pickInSelectionModeReturnsTheClubId() {
        val activity = open(isSelectionMode = true)

        AppLaunch.waitFor { row(activity, "Hillside") }!!.performClick()
        // waitFor stops only on a non-null value, so takeIf turns a false isFinishing into null.
        AppLaunch.waitFor { activity.isFinishing.takeIf { it } }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The test expects Hillside's row to hand back club id 2 through the result intent.
        assertEquals(2L, ClubListActivity.getClubIdFromData(shadowOf(activity).resultIntent))
    }

    @Test
    fun markerTapOpensTheDetailsOfThatClub() {
        val activity = open(isSelectionMode = false)
        // Waiting for the Hillside row makes sure the clubs have loaded before the map's markers
        // are read.
        AppLaunch.waitFor { row(activity, "Hillside") }
        val mapFragment = activity.supportFragmentManager.findFragmentByTag("local/clubs_map") as ClubsMapFragment
        var map: GoogleMap? = null
        (mapFragment.childFragmentManager.findFragmentById(R.id.clubsMapFragment) as SupportMapFragment).getMapAsync { map = it }

        // map!! relies on getMapAsync having run its callback before it returns. The markers must
        // be in list order, Riverside then Hillside.
        assertEquals(listOf("Riverside", "Hillside"), map!!.markers.map { it.options.title })
        // tapMarker returns true when the tap was handled. The idle that follows lets the details
        // sheet attach.
        assertTrue(map!!.tapMarker(map!!.markers.single { it.options.title == "Hillside" }))
        AppLaunch.idle()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ClubDetailsBottomSheetDialogFragment>().single()
        val title = dialog.requireView().findViewById<TextView>(R.id.clubDetailsTitle)
        // The title stays empty until the club's details arrive, so an empty text counts as not
        // loaded yet.
        assertEquals("Hillside", AppLaunch.waitFor { title.text?.toString()?.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun setAsDefaultMakesTheClubTheDefaultOne() {
        val view = details(open(isSelectionMode = false), "2")
        // The set-default button becomes visible only after the details load, so the test waits
        // for it before clicking.
        val setDefault = AppLaunch.waitFor { view.findViewById<View>(R.id.clubDetailsSetDefaultButton).takeIf { it.visibility == View.VISIBLE } }!!

        setDefault.performClick()

        AppLaunch.waitFor { view.findViewById<View>(R.id.clubDetailsDefaultLabel).takeIf { it.visibility == View.VISIBLE } }!!
        assertEquals(View.GONE, setDefault.visibility)
        // The server stores the new default as the number 2, although the sheet was opened with
        // the string id "2".
        assertEquals(2L, server.state["defaultClubId"].asLong)
    }

    @Test
    fun detailsOfAnUnknownClubShowTheError() {
        // Club id 99 is expected to be unknown to the server, so the details request fails.
        val view = details(open(isSelectionMode = false), "99")

        val error = AppLaunch.waitFor { view.findViewById<TextView>(R.id.clubDetailsErrorView).takeIf { it.visibility == View.VISIBLE } }

        // The test expects the shown error to contain the HTTP status, here 404 for a club that is
        // not found.
        assertTrue(error!!.text.contains("404"))
    }
}
