/*
 * Tests booking a class from its details screen against a StubServer: free booking and cancelling,
 * signing in first, the waiting list, paid and club-confirmed bookings, my schedule, the calendar
 * intent and rating a visit. Session ids are class ids joined to a date chosen by day, and details
 * opens the screen the way a schedule tap does, then waits until the class's quick info is
 * visible. Results are checked both on screen and in the server state, through bookings and
 * bookedPlaces. Each DesignActivity or PaymentFormActivity the app asks to start is built from its
 * recorded intent, and for the paid flow its lifecycle is driven by hand.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.stubserver.bookedPlaces
import com.elsanor.mobifitnessdemo.ui.activity.PaymentFormActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.startDesignScheduleDetails
import com.google.gson.JsonParser
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The tall screen keeps every view on the details screens laid out, so the visibility checks see
 * them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ClassBookingTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The next day (from tomorrow) on which the seed class runs. */
    private fun day(days: List<Int> = (1..7).toList()): LocalDate =
        generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }.first { it.dayOfWeek in days }

    /**
     * For class c1 on 2030-01-01 this gives c1-20300101.
     */
    private fun sessionId(classId: String, date: LocalDate = day()) = classId + "-" + date.toString("yyyyMMdd")

    private fun open(intent: Intent): DesignActivity =
        Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get().also { AppLaunch.idle() }

    /** The class's details as a tap in a schedule opens them, once shown. */
    private fun details(sessionId: String): DesignActivity {
        // A bare activity serves only as the starting point for startDesignScheduleDetails, here
        // with club "1".
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        startDesignScheduleDetails(from, sessionId, "1")
        return open(shadowOf(from).nextStartedActivity).also { activity ->
            AppLaunch.waitFor { activity.findViewById<View>(R.id.scheduleItemQuickInfoContainer).takeIf { it.isVisible } }
        }
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        AppLaunch.idle()
    }

    private fun waitForText(activity: Activity, id: Int, expected: String) =
        assertEquals(expected, AppLaunch.waitFor { text(activity, id).takeIf { it == expected } } ?: text(activity, id))

    /**
     * Returns an empty list when there is no bookings object or no entry for this session.
     */
    private fun bookings(sessionId: String) = server.state.getAsJsonObject("bookings")?.getAsJsonArray(sessionId)?.map { it.asJsonObject }.orEmpty()

    @Test
    fun memberBooksAFreeClassAndCancelsIt() {
        AppLaunch.signIn(server, "+79001112233")
        val id = sessionId("c1")
        val activity = details(id)
        // The seed class c1 starts with 9 of its 12 places free.
        assertEquals("9 of 12 places left", text(activity, R.id.scheduleItemAvailableSlotsView))

        click(activity, R.id.scheduleItemReserveButton)
        // A booking takes one place, so 9 of 12 becomes 8 of 12 and the server counts 1 booked
        // place.
        waitForText(activity, R.id.scheduleItemAvailableSlotsView, "8 of 12 places left")
        assertEquals("You are booked", text(activity, R.id.scheduleItemPreEntryReservedView))
        assertEquals(1, server.bookedPlaces(id))
        // After booking, the screen goes on to the my_schedule screen.
        assertEquals("my_schedule", shadowOf(activity).nextStartedActivity.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))

        val again = details(id)
        // Cancelling asks for confirmation. The dialog's positive button is pressed on the line
        // below before the places go back to 9 of 12.
        click(again, R.id.scheduleItemCancelReserveButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForText(again, R.id.scheduleItemAvailableSlotsView, "9 of 12 places left")
        assertEquals(0, server.bookedPlaces(id))
        assertTrue(again.findViewById<View>(R.id.scheduleItemReserveButton).isVisible)
    }

    @Test
    fun bookingWhileSignedOutOpensSignInFirst() {
        val activity = details(sessionId("c1"))

        // A signed-out user taps reserve without signing in first.
        click(activity, R.id.scheduleItemReserveButton)

        // Instead of booking, the screen opens the auth component, and the server gets no booking.
        assertEquals("auth", shadowOf(activity).nextStartedActivity.getStringArrayExtra(DesignActivity.EXTRA_COMPONENTS)!!.single())
        assertTrue(bookings(sessionId("c1")).isEmpty())
    }

    @Test
    fun fullClassPutsTheMemberOnTheWaitingList() {
        AppLaunch.signIn(server, "+79001112233")
        val id = sessionId("c2")
        val activity = details(id)
        // Class c2 is full, so the reserve button is hidden and the no-places notice is shown.
        assertFalse(activity.findViewById<View>(R.id.scheduleItemReserveButton).isVisible)
        assertTrue(activity.findViewById<View>(R.id.scheduleItemNoAvailableSlotsView).isVisible)

        click(activity, R.id.scheduleItemWaitingListRecordButton)

        AppLaunch.waitFor { activity.findViewById<View>(R.id.scheduleItemWaitingListCancelButton).takeIf { it.isVisible } }
        assertTrue(activity.findViewById<View>(R.id.scheduleItemWaitingListReservedLabelView).isVisible)
        // The single booking is marked as waiting and takes no place: bookedPlaces stays 0.
        assertTrue(bookings(id).single()["waiting"].asBoolean)
        assertEquals(0, server.bookedPlaces(id))
    }

    @Test
    fun paidClassIsPaidThroughClubBookingAndThenBooked() {
        AppLaunch.signIn(server, "+79001112233")
        // Class c4 is asked for only on Monday, Wednesday or Friday.
        val id = sessionId("c4", day(listOf(1, 3, 5)))
        val activity = details(id)
        assertEquals("500 RUB", text(activity, R.id.scheduleItemPriceView))

        click(activity, R.id.scheduleItemReserveButton)
        // For a paid class, reserve opens the local/reserve component instead of booking at once.
        val booking = AppLaunch.waitFor { shadowOf(activity).nextStartedActivity }!!
        assertEquals("local/reserve", booking.getStringArrayExtra(DesignActivity.EXTRA_COMPONENTS)!!.single())
        val reserve = open(booking)
        val payment = AppLaunch.waitFor { shadowOf(reserve).nextStartedActivity }!!
        // The reserve screen creates exactly one order, still unpaid, and no place is taken until
        // payment.
        val order = server.state.getAsJsonArray("orders").single().asJsonObject
        assertFalse(order["paid"].asBoolean)
        assertEquals(0, server.bookedPlaces(id))

        // AppLaunch.pay takes the payment through for 500 RUB. The order then counts as paid and
        // one place is booked.
        AppLaunch.pay(server, payment, "500 RUB")
        assertTrue(order["paid"].asBoolean)
        assertEquals(1, server.bookedPlaces(id))
        AppLaunch.waitFor { reserve.findViewById<View>(R.id.reserveSuccessMessageView).takeIf { it.isVisible } }
        assertEquals("You are booked", text(reserve, R.id.reserveSuccessMessageView))
    }

    @Test
    fun leavingThePaymentFormUnpaidClosesClubBookingWithNothingBooked() {
        AppLaunch.signIn(server, "+79001112233")
        val id = sessionId("c4", day(listOf(1, 3, 5)))
        val activity = details(id)
        click(activity, R.id.scheduleItemReserveButton)
        // The controller is kept so the reserve screen's lifecycle can be moved by hand while the
        // form covers it.
        val reserve = Robolectric.buildActivity(DesignActivity::class.java, AppLaunch.waitFor { shadowOf(activity).nextStartedActivity }!!).setup()
        val payment = AppLaunch.waitFor { shadowOf(reserve.get()).nextStartedActivity }!!
        // The reserve screen is paused and stopped, as it would be behind the payment form.
        reserve.pause().stop()

        val form = Robolectric.buildActivity(PaymentFormActivity::class.java, payment).setup()
        AppLaunch.waitFor { form.get().findViewById<View>(R.id.paymentFormTotalAmountView).takeIf { it.isShown } }
        // Leaving the form with back, without paying, and destroying it.
        form.get().onBackPressedDispatcher.onBackPressed()
        form.pause().stop().destroy()
        // Bringing the reserve screen back to the front makes it finish with RESULT_CANCELED.
        reserve.restart().start().resume()

        assertNotNull(AppLaunch.waitFor { reserve.get().isFinishing.takeIf { it } })
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reserve.get()).resultCode)
        // The order stays unpaid and no place is booked.
        assertFalse(server.state.getAsJsonArray("orders").single().asJsonObject["paid"].asBoolean)
        assertEquals(0, server.bookedPlaces(id))
    }

    @Test
    fun clubConfirmedClassIsBookedThroughTheClubWithItsAnswer() {
        AppLaunch.signIn(server, "+79001112233")
        val id = sessionId("c3")
        val activity = details(id)

        click(activity, R.id.scheduleItemReserveButton)
        // Class c3 is booked through the club, and the reserve screen shows the club's answer.
        val reserve = open(AppLaunch.waitFor { shadowOf(activity).nextStartedActivity }!!)

        AppLaunch.waitFor { reserve.findViewById<View>(R.id.reserveSuccessMessageView).takeIf { it.isVisible } }
        // The club's cancellation rule is added to the success message on a second line.
        assertEquals("You are booked\nPlease cancel no later than 3 hours before the start", text(reserve, R.id.reserveSuccessMessageView))
        // The booking is stored with status awaiting_confirmation rather than as a plain booking.
        assertEquals("awaiting_confirmation", bookings(id).single()["status"].asString)
        click(reserve, R.id.reserveCloseButton)
        // Closing after success returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(reserve).resultCode)
    }

    @Test
    fun myScheduleToggleShowsTheClassOnMySchedule() {
        AppLaunch.signIn(server, "+79001112233")
        // The start screen is opened first so its my schedule button can be used after the toggle.
        val start = AppLaunch.start()!!
        val activity = details(sessionId("c1"))

        click(activity, R.id.scheduleItemToFavoritesButton)
        // The toggle's label changes to the remove text once the class is on my schedule.
        waitForText(activity, R.id.scheduleItemToFavoritesButton, "Remove from my schedule")

        start.findViewById<View>(R.id.fitnessmaniaStartButtonsMyScheduleButton).performClick()
        val mySchedule = open(shadowOf(start).nextStartedActivity)
        val list = mySchedule.findViewById<RecyclerView>(R.id.myScheduleRecyclerView)
        // Only rows that have a title view count, which skips any other list items.
        val row = AppLaunch.waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.scheduleListItemTitleView) != null } }
        assertEquals("Yoga", row!!.findViewById<TextView>(R.id.scheduleListItemTitleView).text.toString())
        assertEquals("08:00", row.findViewById<TextView>(R.id.scheduleListItemTimeView).text.toString())
    }

    @Test
    fun endedClassStillOffersMySchedule() {
        AppLaunch.signIn(server, "+79001112233")
        // A week before the next run day is always in the past, so this session has already ended.
        val activity = details(sessionId("c1", day().minusWeeks(1)))

        assertTrue(activity.findViewById<View>(R.id.scheduleItemToFavoritesButton).isShown)
        // An ended class offers no calendar button.
        assertFalse(activity.findViewById<View>(R.id.scheduleItemToCalendarButton).isShown)
    }

    @Test
    fun calendarButtonGivesAnInsertIntentWithTheClassStart() {
        val date = day()
        val activity = details(sessionId("c1", date))

        activity.findViewById<View>(R.id.scheduleItemToCalendarButton).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        // The begin time is the chosen date at 08:00 local time, in epoch milliseconds.
        assertEquals(LocalDateTime.parse(date.toString() + "T08:00:00").toDateTime().millis, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals("Yoga", intent.getStringExtra(CalendarContract.Events.TITLE))
        // The location comes from the club's address.
        assertEquals("12 River Embankment", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
    }

    /** Signs in the customer with an unrated visit; the start screen opens its rating. */
    private fun openRating(): DesignActivity {
        // Adds visit v7 for customer 1 with no rating, before signing in.
        server.state.getAsJsonArray("visits").add(JsonParser.parseString(
            """{"id": "v7", "customerId": 1, "title": "Yoga", "assistant": "Anna Smirnova", "start": "2025-02-03T08:00:00"}"""
        ))
        AppLaunch.signIn(server, "+79001112233")
        val start = AppLaunch.start()!!
        // With an unrated visit, the start screen opens rate_visit at once, with no tap.
        val intent = shadowOf(start).nextStartedActivity
        assertEquals("rate_visit", intent.getStringArrayExtra(DesignActivity.EXTRA_COMPONENTS)!!.single())
        return open(intent).also { activity ->
            AppLaunch.waitFor { text(activity, R.id.rateVisitEventNameView).takeIf { it == "Yoga" } }
        }
    }

    /**
     * Gets v7 afresh from the server state on each call, so it shows what the screen sent.
     */
    private fun visit() = server.state.getAsJsonArray("visits").map { it.asJsonObject }.first { it["id"].asString == "v7" }

    @Test
    fun unratedVisitIsRatedAndTheRatingIsOnTheServer() {
        val activity = openRating()
        assertEquals("Anna Smirnova", text(activity, R.id.rateVisitAssistantNameView))
        assertFalse(activity.findViewById<View>(R.id.rateVisitNpsField).isVisible)

        (activity.findViewById<ViewGroup>(R.id.rateVisitStarsField)).getChildAt(3).performClick()
        activity.findViewById<TextView>(R.id.rateVisitCommentField).text = "Great class"
        // The star at child index 3 is the fourth one, so the server stores rating 4 along with
        // the comment.
        click(activity, R.id.rateVisitSendButton)

        assertNotNull(AppLaunch.waitFor { activity.isFinishing.takeIf { it } })
        assertEquals(4, visit()["rating"].asInt)
        assertEquals("Great class", visit()["comment"].asString)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun sendingWithoutARatingSendsNothing() {
        val activity = openRating()

        // Sending with no star picked.
        click(activity, R.id.rateVisitSendButton)

        assertFalse(activity.findViewById<View>(R.id.rateVisitSendButton).isEnabled)
        // The send button ends up disabled, nothing reaches the server and the screen stays open.
        assertFalse(visit().has("rating"))
        assertFalse(activity.isFinishing)
    }
}
