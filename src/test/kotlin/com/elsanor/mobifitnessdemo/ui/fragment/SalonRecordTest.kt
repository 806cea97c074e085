/*
 * Robolectric tests for booking a salon record. The flow runs from a club's details to the booking
 * screen, then picks a service and a specialist through choice dialogs and the specialist details
 * screen, picks a time on tomorrow in the time slots screen, and confirms. Each screen is built by
 * hand from the intent the previous one started, and results are handed back with receiveResult.
 * The helpers chain in a fixed order: openBooking, then chooseServiceAndStaff, then chooseTime,
 * which reuses openSlotsOnTomorrow. Only the first test signs in; the rest run signed out and
 * assert on views and on the server's salonRecords.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.activity.StartActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.createDesignComponentIntent
import com.elsanor.mobifitnessdemo.ui.dialog.AlertDialogFragment
import com.elsanor.mobifitnessdemo.ui.dialog.ClubDetailsBottomSheetDialogFragment
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceDialogFragment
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

/**
 * The 1600dp tall screen lets the lists and containers lay out the rows the tests look for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SalonRecordTest {

    private val server = StubServer()
    private lateinit var start: StartActivity
    /**
     * Midnight at the start of tomorrow, fixed when the test instance is made. Every slot pick
     * uses this day, comparing it with the week strip's currentDay and formatting it for tags and
     * start times.
     */
    private val tomorrow = DateTime.now().plusDays(1).withTimeAtStartOfDay()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
        // The start activity is asserted non-null and kept as the Context for the intents built in
        // the tests.
        start = AppLaunch.start()!!
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Unlike ProfileTest's open there is no idle step; callers wait for what they need themselves.
     */
    private fun open(intent: android.content.Intent): DesignActivity =
        Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get()

    /** Club details "record" of club 2, as the club list shows them. */
    private fun openBooking(): DesignActivity {
        // The club list only hosts the details sheet of club 2.
        val clubs = Robolectric.buildActivity(ClubListActivity::class.java, ClubListActivity.createIntent(start, false)).setup().get()
        ClubDetailsBottomSheetDialogFragment.newInstance("2", false).show(clubs.supportFragmentManager, null)
        AppLaunch.idle()
        // single() requires exactly one details sheet among the fragments.
        val details = clubs.supportFragmentManager.fragments.filterIsInstance<ClubDetailsBottomSheetDialogFragment>().single().requireView()
        // The record button is waited for until visible, then clicked; the booking screen it
        // starts is built and waited on until loaded.
        AppLaunch.waitFor { details.findViewById<View>(R.id.clubDetailsRecordButton).takeIf { it.visibility == View.VISIBLE } }!!.performClick()
        return loaded(open(AppLaunch.waitFor { shadowOf(clubs).nextStartedActivity }!!))
    }

    /** The booking screen once it shows the club's salon. */
    private fun loaded(booking: DesignActivity) =
        booking.also { AppLaunch.waitFor { text(it, R.id.salonRecordServiceView).takeIf { text -> text.isNotEmpty() } } }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Picks the row of that title in the booking screen's choice dialog. */
    private fun choose(booking: DesignActivity, title: String) {
        val fragment = booking.supportFragmentManager.findFragmentByTag("salon_booking")!!
        // Choice dialogs live in the booking fragment's child fragment manager; lastOrNull takes
        // the one added last.
        val dialog = AppLaunch.waitFor { fragment.childFragmentManager.fragments.filterIsInstance<SingleChoiceDialogFragment>().lastOrNull() }!!
        val list = (dialog.dialog as AlertDialog).listView
        // The row is matched by its adapter item equalling the title, and first() throws if no row
        // has it.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == title }
        list.performItemClick(null, position, position.toLong())
        AppLaunch.idle()
    }

    /** Service, then specialist: the specialist's details in select mode, and their Confirm. */
    private fun chooseServiceAndStaff(booking: DesignActivity, service: String, staff: String) {
        booking.findViewById<View>(R.id.salonRecordServiceView).performClick()
        choose(booking, service)
        booking.findViewById<View>(R.id.salonRecordStaffView).performClick()
        choose(booking, staff)
        // Picking a specialist starts the details screen for a result; built from that intent, it
        // must hide its Book button in this select mode.
        val request = shadowOf(booking).nextStartedActivityForResult.intent
        val details = open(request)
        AppLaunch.waitFor { text(details, R.id.salonRecordStaffDetailsNameView).takeIf { it == staff } }
        assertEquals(View.GONE, details.findViewById<View>(R.id.salonRecordStaffDetailsBookingButton).visibility)
        details.findViewById<View>(R.id.salonRecordStaffDetailsConfirmButton).performClick()
        // The details result goes back to the booking screen by hand, and the staff field is then
        // waited on until it shows the name.
        shadowOf(booking).receiveResult(request, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        AppLaunch.waitFor { text(booking, R.id.salonRecordStaffView).takeIf { it == staff } }
    }

    private fun times(slots: Activity): List<TextView> {
        val list = slots.findViewById<RecyclerView>(R.id.salonRecordTimeSlotsRecyclerView)
        // Only TextView children reading like HH:mm count, so other rows in the list drop out.
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<TextView>().filter { it.text.matches(Regex("\\d\\d:\\d\\d")) }
    }

    /** The time slots screen on tomorrow, once its times show. */
    private fun openSlotsOnTomorrow(booking: DesignActivity): Pair<android.content.Intent, DesignActivity> {
        booking.findViewById<View>(R.id.salonRecordTimeView).performClick()
        val request = shadowOf(booking).nextStartedActivityForResult.intent
        val slots = open(request)
        val strip = slots.findViewById<AppWeekView>(R.id.salonRecordTimeSlotsWeekView)
        // Days in the week strip are tagged yyyy-MM-dd; tomorrow's is waited for until enabled,
        // then clicked.
        AppLaunch.waitFor { strip.findViewWithTag<View>(tomorrow.toString("yyyy-MM-dd"))?.takeIf { it.isEnabled } }!!.performClick()
        val confirm = slots.findViewById<View>(R.id.salonBookingTimeSlotConfirmButton)
        // Both conditions have to hold, so the times shown belong to tomorrow.
        AppLaunch.waitFor { confirm.takeIf { it.visibility == View.VISIBLE && strip.currentDay == tomorrow } }
        return request to slots
    }

    private fun chooseTime(booking: DesignActivity, time: String) {
        val (request, slots) = openSlotsOnTomorrow(booking)
        val confirm = slots.findViewById<View>(R.id.salonBookingTimeSlotConfirmButton)
        // Confirm starts disabled and enables only after a time is tapped.
        assertFalse(confirm.isEnabled)
        times(slots).first { it.text == time }.performClick()
        AppLaunch.waitFor { confirm.takeIf { it.isEnabled } }!!.performClick()
        assertTrue(slots.isFinishing)
        // Only the slots screen's result code goes back, with no data intent.
        shadowOf(booking).receiveResult(request, shadowOf(slots).resultCode, null)
        AppLaunch.idle()
    }

    @Test
    fun bookingCreatesTheRecordListsItAsUpcomingAndTakesTheTime() {
        AppLaunch.signIn(server, "+79001112233")
        val booking = openBooking()
        // The seeded past record is shown before anything is booked.
        val past = AppLaunch.waitFor { booking.findViewById<ViewGroup>(R.id.salonRecordPastContainer).getChildAt(0) as TextView? }!!
        assertEquals("Haircut\nOlga Ivanova\n1500 ₽\n60 min\n1 Mar 2024, 10:00", past.text.toString())

        chooseServiceAndStaff(booking, "Haircut", "Olga Ivanova")
        chooseTime(booking, "10:00")
        // Tomorrow at 10:00, the time picked above, formatted as the time field and the record
        // rows show it.
        val start = tomorrow.withHourOfDay(10)
        assertEquals(start.toString("d MMM yyyy, HH:mm"), text(booking, R.id.salonRecordTimeView))
        booking.findViewById<View>(R.id.salonRecordConfirmButton).performClick()

        val upcoming = AppLaunch.waitFor { booking.findViewById<ViewGroup>(R.id.salonRecordUpcomingContainer).getChildAt(0) as TextView? }!!
        assertEquals("Haircut\nOlga Ivanova\n1500 ₽\n60 min\n" + start.toString("d MMM yyyy, HH:mm"), upcoming.text.toString())
        val record = server.state.getAsJsonArray("salonRecords").last().asJsonObject
        assertEquals(listOf(1L, 2L), listOf(record["customerId"].asLong, record["clubId"].asLong))
        // The record holds the service and specialist ids and the start time without seconds.
        assertEquals(listOf("ss1", "sp1", start.toString("yyyy-MM-dd'T'HH:mm")), listOf("serviceId", "staffId", "start").map { record[it].asString })
        assertFalse(booking.findViewById<View>(R.id.salonRecordConfirmButton).isEnabled)

        val (_, slots) = openSlotsOnTomorrow(booking)
        // Reopened, tomorrow's slots no longer list the booked 10:00.
        assertEquals(listOf("11:00", "12:30", "15:00", "18:30"), times(slots).map { it.text.toString() })
    }

    @Test
    fun confirmWaitsForTheTimeAndSignedOutAsksForSignInFirst() {
        val booking = openBooking()
        val confirm = booking.findViewById<View>(R.id.salonRecordConfirmButton)
        chooseServiceAndStaff(booking, "Massage", "Elena Sokolova")
        // A service and a specialist alone do not enable Confirm.
        assertFalse(confirm.isEnabled)

        chooseTime(booking, "13:00")
        assertTrue(confirm.isEnabled)
        confirm.performClick()

        // Signed out, Confirm opens a design screen whose only component is auth, and the server
        // still holds just its one seeded record.
        assertEquals("auth", shadowOf(booking).nextStartedActivityForResult.intent.getStringArrayExtra(DesignActivity.EXTRA_COMPONENTS)!!.single())
        assertEquals(1, server.state.getAsJsonArray("salonRecords").size())
    }

    @Test
    fun specialistWithNoBookableDayShowsTheAlertAndCloses() {
        val booking = openBooking()
        chooseServiceAndStaff(booking, "Massage", "Pavel Orlov")
        booking.findViewById<View>(R.id.salonRecordTimeView).performClick()
        val slots = open(shadowOf(booking).nextStartedActivityForResult.intent)

        // This specialist has no bookable day, so the slots screen shows the NO_DATES alert, and
        // its positive button closes the screen.
        val alert = AppLaunch.waitFor { slots.supportFragmentManager.findFragmentByTag("NO_DATES") as AlertDialogFragment? }!!
        (alert.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLaunch.idle()

        assertTrue(slots.isFinishing)
    }

    @Test
    fun specialistDetailsBookOpensTheBookingScreenOfTheirClub() {
        // Opened directly rather than in select mode, so Confirm is hidden and Book is shown.
        val details = open(createDesignComponentIntent(start, "salon_booking_staff_detail", SalonRecordStaffDetailsFragment.with(staffId = "sp1")))
        AppLaunch.waitFor { text(details, R.id.salonRecordStaffDetailsNameView).takeIf { it.isNotEmpty() } }
        assertEquals("Olga Ivanova", text(details, R.id.salonRecordStaffDetailsNameView))
        assertEquals("Hair stylist", text(details, R.id.salonRecordStaffDetailsPositionView))
        // Rating and review count sit in two views and are joined with a space for one check.
        assertEquals("4.6 (8 reviews)", text(details, R.id.salonRecordStaffDetailsRatingTitleView) + " " + text(details, R.id.salonRecordStaffDetailsCommentsCountView))
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.salonRecordStaffDetailsVkButton).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.salonRecordStaffDetailsFacebookButton).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.salonRecordStaffDetailsConfirmButton).visibility)

        details.findViewById<View>(R.id.salonRecordStaffDetailsBookingButton).performClick()
        // Book opens the booking screen of the specialist's club, titled Salon, where Massage can
        // then be chosen.
        val booking = loaded(open(AppLaunch.waitFor { shadowOf(details).nextStartedActivity }!!))
        assertEquals("Salon", booking.title.toString())
        booking.findViewById<View>(R.id.salonRecordServiceView).performClick()
        choose(booking, "Massage")
        assertEquals("Massage", text(booking, R.id.salonRecordServiceView))
    }
}
