/*
 * Robolectric tests of booking a personal training, starting from the start screen's Personal
 * training button, against a StubServer whose JSON state the tests read and modify. Each screen is
 * built as its own DesignActivity from the intent the previous screen started, so the helpers
 * chain the screens by hand. pick opens a row's list and details screens and passes RESULT_OK back
 * to the list; selectSlot and pickSlot move the slots screen to tomorrow and choose a time. After
 * submitting, the tests check the summary texts, the next screen and the training records the
 * server stored.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.createDesignComponentIntent
import com.elsanor.mobifitnessdemo.ui.widgets.AppWeekView
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The h1600dp qualifier makes the screen 1600dp tall, so more of the summary and the slot grids
 * fit on screen when laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class PersonalTrainingTest {

    private val server = StubServer()
    /**
     * Taken once per test instance; the tapped day tag, the expected slot title and the stored
     * dateTime are all derived from it.
     */
    private val tomorrow = DateTime.now().plusDays(1)

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * setup() takes the activity through create, start and resume, and idling then lets queued
     * main-looper work run before the caller reads views.
     */
    private fun open(intent: Intent): DesignActivity =
        Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get().also { AppLaunch.idle() }

    /** The booking summary, as the start screen's Personal training button opens it for a signed-in customer. */
    private fun openSummary(): DesignActivity {
        // Signing in before the start screen is built makes the button open the summary, not auth
        // (compare signedOutTheButtonAsksForSignInFirst).
        AppLaunch.signIn(server, "+79001112233")
        val start = AppLaunch.start()!!
        start.findViewById<View>(R.id.fitnessmaniaStartButtonsPersonalTrainingButton).performClick()
        return open(shadowOf(start).nextStartedActivity)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Opens the row's list, taps the item and selects it on its details screen, which closes both. */
    private fun pick(summary: DesignActivity, rowId: Int, title: String, selectId: Int) {
        summary.findViewById<View>(rowId).performClick()
        val list = open(shadowOf(summary).nextStartedActivity)
        // The rows are direct TextView children of the container, not RecyclerView items; the
        // lambda stays null until one of them has exactly the title text.
        AppLaunch.waitFor {
            list.findViewById<ViewGroup>(R.id.personalTrainingListContainer).let { rows ->
                (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.firstOrNull { it.text == title }
            }
        }!!.performClick()
        // Kept because receiveResult below needs the same intent the details screen was started
        // with.
        val detailsIntent = shadowOf(list).nextStartedActivity
        val details = open(detailsIntent)
        // Requiring the select view to be visible and the name view to show title ensures the
        // details have loaded the tapped item before it is selected.
        AppLaunch.waitFor { details.findViewById<View>(selectId).takeIf { it.visibility == View.VISIBLE && text(details, nameView(selectId)) == title } }!!
            .performClick()
        assertTrue(details.isFinishing)
        // Robolectric does not pass the details' result to list by itself, so it is fed in by
        // hand; list closes on RESULT_OK, as the next assertion checks.
        shadowOf(list).receiveResult(detailsIntent, Activity.RESULT_OK, null)
        assertTrue(list.isFinishing)
        AppLaunch.idle()
    }

    /**
     * Maps a select button to the TextView that holds the item's name on its details screen: the
     * service title for the service select, and the instructor name for any other id.
     */
    private fun nameView(selectId: Int) =
        if (selectId == R.id.personalTrainingSkuSelect) R.id.personalTrainingSkuTitle else R.id.personalTrainingInstructorName

    private fun pickSku(summary: DesignActivity, title: String) =
        pick(summary, R.id.personalTrainingSummarySkuLayout, title, R.id.personalTrainingSkuSelect)

    private fun pickTrainer(summary: DesignActivity, title: String) =
        pick(summary, R.id.personalTrainingSummaryInstructorLayout, title, R.id.personalTrainingInstructorSelectButton)

    /** The time views of the slots screen's three grids. */
    private fun slotViews(slots: Activity): List<TextView> =
        listOf(R.id.personalTrainingSlotsMorningRecyclerView, R.id.personalTrainingSlotsAfternoonRecyclerView, R.id.personalTrainingSlotsEveningRecyclerView)
            .map { slots.findViewById<RecyclerView>(it) }.filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.personalTrainingSlotItemTitle) } }

    /** Opens the slots screen, goes to tomorrow and selects that time. */
    private fun pickSlot(summary: DesignActivity, time: String) {
        val slots = selectSlot(summary, time)
        slots.findViewById<View>(R.id.personalTrainingSlotSelect).performClick()
        assertTrue(slots.isFinishing)
        AppLaunch.idle()
    }

    /** Opens the slots screen, goes to tomorrow and taps that time, which enables the select button. */
    private fun selectSlot(summary: DesignActivity, time: String): DesignActivity {
        summary.findViewById<View>(R.id.personalTrainingSummarySlotLayout).performClick()
        val slots = open(shadowOf(summary).nextStartedActivity)
        // Waits for the first day's slots to appear before tapping tomorrow in the week view,
        // found by its yyyy-MM-dd tag.
        AppLaunch.waitFor { slotViews(slots).takeIf { it.isNotEmpty() } }
        slots.findViewById<AppWeekView>(R.id.personalTrainingSlotsWeekView).findViewWithTag<View>(tomorrow.toString("yyyy-MM-dd")).performClick()
        // The lambda stays null until the week view's current day is tomorrow and a slot with the
        // wanted time is shown, so a slot of the earlier day is never tapped.
        val slot = AppLaunch.waitFor {
            slots.findViewById<AppWeekView>(R.id.personalTrainingSlotsWeekView).currentDay.takeIf { it.toLocalDate() == tomorrow.toLocalDate() }
                ?.let { slotViews(slots).firstOrNull { it.text == time } }
        }!!
        val select = slots.findViewById<View>(R.id.personalTrainingSlotSelect)
        // Select is disabled until a slot is chosen; the tap goes to the title's parent, the
        // slot's item view, and enables it.
        assertFalse(select.isEnabled)
        (slot.parent as View).performClick()
        AppLaunch.idle()
        assertTrue(select.isEnabled)
        return slots
    }

    /**
     * Reads the trainings that the stub server has stored, as JSON objects.
     */
    private fun trainings() = server.state.getAsJsonArray("personalTrainings").map { it.asJsonObject }

    @Test
    fun bookingServiceTrainerAndSlotCreatesTheTrainingOpensMyScheduleAndTakesTheSlot() {
        val summary = openSummary()
        pickSku(summary, "Personal training, 60 min")
        pickTrainer(summary, "Anna Smirnova")
        pickSlot(summary, "09:00")
        assertEquals("Personal training, 60 min", text(summary, R.id.personalTrainingSummarySkuTitle))
        assertEquals("Anna Smirnova", text(summary, R.id.personalTrainingSummaryInstructorTitle))
        // The summary shows the slot as day, month name and 24-hour time, for example tomorrow at
        // 09:00.
        assertEquals(tomorrow.withTime(9, 0, 0, 0).toString("d MMMM, HH:mm"), text(summary, R.id.personalTrainingSummarySlotTitle))

        summary.findViewById<View>(R.id.personalTrainingSummaryActionSubmit).performClick()

        val next = AppLaunch.waitFor { shadowOf(summary).nextStartedActivity }!!
        // On success the app opens the my_schedule screen and closes the summary.
        assertEquals("my_schedule", next.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
        assertTrue(summary.isFinishing)
        // single() also checks that exactly one training was created; pts1 and t1 are the ids the
        // stub gives the picked service and trainer, and 1 is the signed-in customer.
        val training = trainings().single()
        assertEquals("pts1", training["serviceId"].asString)
        assertEquals("t1", training["trainerId"].asString)
        assertEquals("1", training["customerId"].asString)
        assertEquals(tomorrow.toString("yyyy-MM-dd") + "T09:00", training["dateTime"].asString)

        // Opens the slots component on its own after booking; 09:00 is no longer offered, and only
        // 13:00 and 18:00 are left.
        val slots = open(createDesignComponentIntent(summary, "personal_training_dates"))
        val times = AppLaunch.waitFor { slotViews(slots).map { it.text.toString() }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("13:00", "18:00"), times)
    }

    @Test
    fun onlyTheSelectedSlotTakesTheSelectedColour() {
        val slots = selectSlot(openSummary(), "09:00")
        // Reads the fill colour of the GradientDrawable at layer 0 of the slot item's
        // LayerDrawable background.
        val colour = { time: String ->
            ((slotViews(slots).first { it.text == time }.background as LayerDrawable).getDrawable(0) as GradientDrawable).color!!.defaultColor
        }
        // The selected 09:00 differs from an unselected slot, while the two unselected slots match
        // each other.
        assertNotEquals(colour("13:00"), colour("09:00"))
        assertEquals(colour("13:00"), colour("18:00"))
    }

    @Test
    fun paidServiceIsPaidThroughClubBooking() {
        // Every deposit balance is set to 0 before the app loads anything, and the test then
        // expects the 5-session service to need payment.
        server.state.getAsJsonArray("deposits").forEach { it.asJsonObject.addProperty("balance", 0) }
        val summary = openSummary()
        pickSku(summary, "Personal training, 5 sessions")
        // No trainer is picked here, yet the stored training still carries t1.
        pickSlot(summary, "13:00")

        summary.findViewById<View>(R.id.personalTrainingSummaryActionSubmit).performClick()

        val next = AppLaunch.waitFor { shadowOf(summary).nextStartedActivity }!!
        val training = trainings().single()
        assertTrue(training["paymentRequired"].asBoolean)
        assertFalse(training["paid"].asBoolean)
        assertEquals("t1", training["trainerId"].asString)
        // Payment goes through the local/reserve component, and the summary stays open while it
        // runs.
        assertEquals(listOf("local/reserve"), next.getStringArrayExtra(DesignActivity.EXTRA_COMPONENTS)!!.toList())
        assertFalse(summary.isFinishing)

        val reserve = open(next)
        // The reserve screen starts the payment screen; AppLaunch.pay completes it on the stub
        // server for the 11000 RUB amount, after which the training and the single order are both
        // marked paid.
        AppLaunch.pay(server, AppLaunch.waitFor { shadowOf(reserve).nextStartedActivity }!!, "11000 RUB")
        assertTrue(training["paid"].asBoolean)
        assertTrue(server.state.getAsJsonArray("orders").single().asJsonObject["paid"].asBoolean)
    }

    @Test
    fun submitStaysDisabledWhileNoServiceIsChosen() {
        val summary = openSummary()
        val submit = summary.findViewById<View>(R.id.personalTrainingSummaryActionSubmit)
        // Submit starts disabled and stays so after a trainer and a slot are chosen, because no
        // service is; no training is posted.
        assertFalse(submit.isEnabled)

        pickTrainer(summary, "Anna Smirnova")
        pickSlot(summary, "18:00")

        assertEquals("Choose a service", text(summary, R.id.personalTrainingSummarySkuTitle))
        assertFalse(submit.isEnabled)
        assertTrue(trainings().isEmpty())
    }

    @Test
    fun clearingTheTrainerRemovesItFromTheSummary() {
        val summary = openSummary()
        pickSku(summary, "Personal training, 60 min")
        pickTrainer(summary, "Anna Smirnova")
        val clear = summary.findViewById<View>(R.id.personalTrainingSummaryInstructorActionClear)
        // The clear control is shown only once a trainer is chosen.
        assertTrue(clear.isShown)

        clear.performClick()

        assertEquals("Choose a trainer", text(summary, R.id.personalTrainingSummaryInstructorTitle))
        assertFalse(clear.isShown)
        assertTrue(summary.findViewById<View>(R.id.personalTrainingSummaryInstructorNotImportant).isShown)
    }

    @Test
    fun trainerWithoutFreeDatesShowsTheAlertAndOkClosesTheSlots() {
        val summary = openSummary()
        pickSku(summary, "Personal training, 60 min")
        // This trainer has no open dates in the stub data, so the slots screen shows the NO_DATES
        // dialog instead of slots.
        pickTrainer(summary, "Igor Volkov")
        summary.findViewById<View>(R.id.personalTrainingSummarySlotLayout).performClick()
        val slots = open(shadowOf(summary).nextStartedActivity)

        val alert = AppLaunch.waitFor { slots.supportFragmentManager.findFragmentByTag("NO_DATES") as DialogFragment? }!!
        // The dialog cannot be cancelled, so its OK button is the way out, and pressing it closes
        // the slots screen.
        assertFalse(alert.isCancelable)
        assertEquals("No days are open for booking", alert.dialog!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        (alert.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppLaunch.idle()

        assertTrue(slots.isFinishing)
    }

    @Test
    fun signedOutTheButtonAsksForSignInFirst() {
        // There is no signIn here, so the button starts the auth component instead of the summary.
        val start = AppLaunch.start()!!
        start.findViewById<View>(R.id.fitnessmaniaStartButtonsPersonalTrainingButton).performClick()

        assertEquals(listOf("auth"), shadowOf(start).nextStartedActivity.getStringArrayExtra(DesignActivity.EXTRA_COMPONENTS)!!.toList())
    }
}
