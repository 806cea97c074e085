/*
 * Robolectric tests of the points screens, the barcode screen and the app-usage reward, run
 * against a StubServer that AppLaunch is pointed at for each test. openPoints signs a customer in,
 * starts the points screen from the start screen and waits for the balance. openFrom follows one
 * of the points screen's buttons to the history, help, invite or prize screen, and shownList lays
 * out a RecyclerView so its rows can be read. Several tests also read or change the server's
 * customer and points-account JSON to check what the app sent or how it reacts.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.stubserver.customers
import com.elsanor.mobifitnessdemo.stubserver.pointsAccount
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.startDesignBarcode
import com.elsanor.mobifitnessdemo.ui.common.startDesignPoints
import com.elsanor.mobifitnessdemo.utils.Prefs
import com.github.mikephil.charting.charts.LineChart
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
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PointsTest {

    private val server = StubServer()
    /**
     * Phones of two stub customers; the default anna is used in most tests, and ivan is used for
     * the image promo code and the refused barcode.
     */
    private val anna = "+79001112233"
    private val ivan = "+79004445566"

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun open(intent: Intent): DesignActivity =
        Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get().also { AppLaunch.idle() }

    /** The points screen that the profile's points row opens, once the balance is shown. */
    private fun openPoints(phone: String = anna): DesignActivity {
        AppLaunch.signIn(server, phone)
        val start = AppLaunch.start()!!
        start.startDesignPoints()
        // Waits until the balance text is non-empty, so callers get a loaded screen.
        return open(shadowOf(start).nextStartedActivity).also { points ->
            AppLaunch.waitFor { points.text(R.id.pointsCurrentBalanceView).takeIf { it.isNotEmpty() } }
        }
    }

    /** The screen that the points screen's button opens. */
    private fun openFrom(points: DesignActivity, buttonId: Int): DesignActivity {
        // The tapped button must have started an activity, since nextStartedActivity is what gets
        // built as the next screen.
        points.findViewById<View>(buttonId).performClick()
        return open(shadowOf(points).nextStartedActivity)
    }

    private fun DesignActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun shownList(activity: DesignActivity, id: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(id)
        // Waits for at least one item, then lays the list out 1000 px wide and up to 5000 px tall,
        // because RecyclerView creates child views only during layout; only rows that fit can be
        // read.
        AppLaunch.waitFor { list.adapter!!.itemCount.takeIf { it > 0 } }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 5000)
        return list
    }

    /**
     * Children without that view are skipped, so the result can be shorter than childCount.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * Looks in the decor view for the Material snackbar's text view; the lambda yields null until
     * a snackbar is shown.
     */
    private fun snackbarText(activity: DesignActivity) =
        AppLaunch.waitFor { activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }

    /** Anna's points account on the server. */
    private fun annasAccount() = server.pointsAccount(server.customers().first { it["id"].asLong == 1L })

    @Test
    fun pointsScreenShowsBalanceStatusAndTheNextStatus() {
        val points = openPoints()

        assertEquals("Anna Petrova", points.text(R.id.pointsCustomerTitleView))
        assertEquals("1200", points.text(R.id.pointsCurrentBalanceView))
        assertEquals("Silver", points.text(R.id.pointsCustomerStatusView))
        assertEquals("500 points to Gold", points.text(R.id.pointsYetNeededPointsView))
        assertEquals(83, points.findViewById<ProgressBar>(R.id.pointsCustomerProgressView).progress)
        assertEquals("2500", points.text(R.id.pointsCustomerProgressTitleView))
        assertTrue(points.findViewById<View>(R.id.pointsExchangeButton).isShown)
    }

    @Test
    fun historyListsTheEntriesNewestFirstWithTheSpentOnesNegative() {
        val history = openFrom(openPoints(), R.id.pointsHistoryButton)
        val list = shownList(history, R.id.pointsHistoryRecyclerView)

        // The three amounts add up to the 1200 balance: -1300 + 1000 + 1500 = 1200.
        assertEquals("3 transactions", history.text(R.id.pointsHistoryTitleView))
        assertEquals(listOf("Sports towel", "Friend invited", "Welcome bonus"), list.texts(R.id.pointsHistoryItemTitleView))
        assertEquals(listOf("-1300", "1000", "1500"), list.texts(R.id.pointsHistoryItemValueView))
        assertEquals(listOf("Monday, 29 January", "Monday, 15 January", "Monday, 1 January"), list.texts(R.id.pointsHistoryItemDateView))
    }

    @Test
    fun howToEarnListsTheWaysWithTheirPoints() {
        val help = openFrom(openPoints(), R.id.pointsHowGetPointsButton)
        val list = shownList(help, R.id.pointsHelpRecyclerView)

        assertEquals(listOf("Visit the club", "Invite a friend who buys a membership", "Rate a class"), list.texts(R.id.pointsHelpItemTitleView))
        assertEquals(listOf("10 points", "1000 points", "5 points"), list.texts(R.id.pointsHelpItemValueView))
    }

    @Test
    fun inviteAFriendShowsThePromoCodeTheFriendPointsAndTheShareText() {
        val invite = openFrom(openPoints(), R.id.pointsGetPointsButton)
        AppLaunch.waitFor { invite.text(R.id.pointsGettingDescriptionView).takeIf { it.isNotEmpty() } }

        assertEquals("ANNA-2024", invite.text(R.id.pointsGettingReferralCodeView))
        assertEquals("Share the code with a friend and get 1000 points when the friend joins", invite.text(R.id.pointsGettingDescriptionView))
        // The share text is taken from the fragment found by its points_getting tag, not from a
        // view.
        val fragment = invite.supportFragmentManager.findFragmentByTag("points_getting") as PointsGettingFragment
        assertEquals("Join FitnessMania with my promo code ANNA-2024", fragment.getShareContent().message)
    }

    @Test
    fun promoCodeGivenAsAnImageShowsTheImage() {
        // There is no wait for text here: with an image code, the text view is gone and the image
        // view is shown instead.
        val invite = openFrom(openPoints(ivan), R.id.pointsGetPointsButton)

        assertEquals(View.GONE, invite.findViewById<View>(R.id.pointsGettingReferralCodeView).visibility)
        assertEquals(View.VISIBLE, invite.findViewById<View>(R.id.pointsGettingReferralCodeImageView).visibility)
    }

    @Test
    fun orderingAnAffordablePrizeTakesItsPointsOffAndAnUnaffordableOneIsDisabled() {
        val points = openPoints()
        val prizes = openFrom(points, R.id.pointsExchangeButton)
        val list = shownList(prizes, R.id.prizesRecyclerView)

        assertEquals(listOf("Sports bottle", "Month of yoga"), list.texts(R.id.titleView))
        // With a balance of 1200, the first prize is affordable; the second needs 3800 more, so it
        // costs 1200 + 3800 = 5000.
        assertTrue(list.getChildAt(0).isEnabled)
        assertFalse(list.getChildAt(1).isEnabled)
        assertEquals(listOf("", "3800 points more needed"), list.texts(R.id.warningView))

        list.getChildAt(0).performClick()
        // Tapping the prize shows a confirmation dialog, and its positive button places the order.
        AppLaunch.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The points screen beneath the prizes screen updates to 400, so the first prize cost 800;
        // the server balance and the single prize order confirm it.
        AppLaunch.waitFor { points.text(R.id.pointsCurrentBalanceView).takeIf { it == "400" } }
        assertEquals("400", points.text(R.id.pointsCurrentBalanceView))
        assertEquals(400, annasAccount()["balance"].asInt)
        assertEquals(1, server.state.getAsJsonArray("prizeOrders").size())
        assertEquals("Your prize order has been sent\nYour prize order has been sent", snackbarText(prizes))
    }

    @Test
    fun anAccountWithoutAPhoneGetsTheSnackbarAndOrdersNothing() {
        val points = openPoints()
        // The phone is removed on the server after the points screen has loaded, so only the
        // prizes screen sees the account without it.
        server.customers().first { it["phone"].asString == anna }.remove("phone")
        val prizes = openFrom(points, R.id.pointsExchangeButton)
        val list = shownList(prizes, R.id.prizesRecyclerView)

        list.getChildAt(0).performClick()
        AppLaunch.idle()

        assertEquals("Enter your name and phone in the profile to order a prize", snackbarText(prizes))
        // No dialog is shown at all in this test: the order stops before confirmation, and the
        // balance stays at 1200.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(1200, annasAccount()["balance"].asInt)
    }

    @Test
    fun weightChartHasOneEntryPerWeighInAndTheDesiredLine() {
        val points = openPoints()
        val chart = points.findViewById<LineChart>(R.id.achievementsWeightChartView)

        // dataSets is destructured into its first two sets: the desired-weight line first, then
        // the weigh-ins.
        val (desired, weights) = chart.data!!.dataSets
        assertEquals(listOf(66.5f, 65.2f, 63.8f), weights.entries.map { it.value })
        // Each weigh-in keeps its own x index (0, 14, 28) rather than its position in the list,
        // and the desired line runs beyond the last one, at 60 throughout.
        assertEquals(listOf(0, 14, 28), weights.entries.map { it.xIndex })
        assertTrue(desired.entries.size > 28 && desired.entries.all { it.value == 60f })
        // The axis runs from 55 to 71.5, which is 5 below the desired 60 and 5 above the heaviest
        // weigh-in of 66.5.
        assertEquals(55f, chart.axisLeft.axisMinValue)
        assertEquals(71.5f, chart.axisLeft.axisMaxValue)
    }

    @Test
    fun barcodeShowsTheCardInTheAccountFormatAtFullBrightness() {
        AppLaunch.signIn(server, anna)
        val start = AppLaunch.start()!!
        start.startDesignBarcode("100001")
        val barcode = open(shadowOf(start).nextStartedActivity)
        val image = barcode.findViewById<ImageView>(R.id.barcodeImageView)
        // Waits until the barcode image has a drawable.
        AppLaunch.waitFor { image.drawable }

        assertNotNull(image.drawable)
        assertEquals("Member card\nAnna Petrova", barcode.text(R.id.barcodeLabelView))
        // The barcode screen overrides the window brightness to full and sets the keep-screen-on
        // flag.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, barcode.window.attributes.screenBrightness)
        assertTrue(barcode.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }

    @Test
    fun barcodeThatTheFormatRefusesShowsTheError() {
        AppLaunch.signIn(server, ivan)
        val start = AppLaunch.start()!!
        start.startDesignBarcode("100002")
        val barcode = open(shadowOf(start).nextStartedActivity)
        // The barcode format rejects the card number passed here, so the screen shows an error
        // text and hides the image.
        AppLaunch.waitFor { barcode.text(R.id.barcodeErrorView).takeIf { it.isNotEmpty() } }

        assertEquals("The card number cannot be shown as a EAN8 barcode", barcode.text(R.id.barcodeErrorView))
        assertEquals(View.GONE, barcode.findViewById<View>(R.id.barcodeImageView).visibility)
    }

    @Test
    fun theFifthConsecutiveLaunchAddsTheAppUsagePointsAndResetsTheCounter() {
        AppLaunch.signIn(server, anna)
        // The last usage day is yesterday and the counter stands at 4, so this launch makes the
        // fifth consecutive day.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        Prefs.putString(R.string.pref_app_usage_last_day, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(yesterday.time))
        Prefs.putInt(R.string.pref_app_usage_counter, 4)

        AppLaunch.start()!!
        // After the reward the counter restarts at 1; the 1300 balance is the 1200 start plus 100
        // for the five days, recorded last in the history.
        AppLaunch.waitFor { Prefs.getInt(R.string.pref_app_usage_counter, 0).takeIf { it == 1 } }

        assertEquals(1, Prefs.getInt(R.string.pref_app_usage_counter, 0))
        assertEquals(1300, annasAccount()["balance"].asInt)
        assertEquals("Five days with the app", annasAccount().getAsJsonArray("history").last().asJsonObject["comment"].asString)
    }
}
