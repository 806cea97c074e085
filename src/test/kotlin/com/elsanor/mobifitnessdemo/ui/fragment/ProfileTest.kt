/*
 * Robolectric tests for the profile area. They cover the profile list with its deposit and debt
 * rows, profile editing, membership freezes, relative permissions, the visits calendar, the older
 * profile screen with its club pick and logout, and notification settings. Each test signs in
 * against a fresh StubServer and opens a DesignActivity, either for a design component or as the
 * start screen's Profile button opens it. It then drives the views and checks both what is shown
 * and the JSON state the server keeps. Screens load asynchronously, so checks go through
 * AppLaunch.waitFor with a lambda that yields null until the expected value appears, with takeIf
 * turning a condition into that form. Tests that need other seed data write into server.state
 * before the screen opens.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.activity.SplashActivity
import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import com.elsanor.mobifitnessdemo.mvp.viewmodel.NotificationSettingsViewModel
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.stubserver.customers
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.createDesignComponentIntent
import com.elsanor.mobifitnessdemo.utils.Prefs
import com.elsanor.mobifitnessdemo.utils.putParamId
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own StubServer
     * object and its own state to edit and assert on.
     */
    private val server = StubServer()

    @Before
    fun setUp() {
        // The server is started and the app pointed at it before the sign-in, so every test of the
        // class begins signed in with that phone number unless it clears the token itself.
        AppLaunch.pointAt(server.start())
        AppLaunch.signIn(server, "+79001112233")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * A getter, so each access reads customer 1 from the live server state and sees changes the
     * app has made; first() throws if that customer is missing.
     */
    private val anna get() = server.customers().first { it["id"].asLong == 1L }

    /**
     * Also read on each use: tests edit this first membership before opening a screen and assert
     * on it afterwards.
     */
    private val membership get() = server.state.getAsJsonArray("memberships")[0].asJsonObject

    /**
     * setup() takes the activity through create, start and resume, and AppLaunch.idle() runs
     * before the activity is returned.
     */
    private fun open(intent: Intent): DesignActivity =
        Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get().also { AppLaunch.idle() }

    /**
     * The plain Activity is built only as a Context for createDesignComponentIntent and is never
     * set up.
     */
    private fun openComponent(id: String, params: Bundle? = null) =
        open(createDesignComponentIntent(Robolectric.buildActivity(Activity::class.java).get(), id, params))

    /** The profile screen as the start screen's Profile button opens it, once the launch has loaded the design. */
    private fun openProfile(): DesignActivity {
        // Robolectric records but does not launch started activities, so the intent the Profile
        // button started is taken off the application's queue and built here by hand.
        AppLaunch.start()!!.findViewById<View>(R.id.fitnessmaniaStartButtonsProfileButton).performClick()
        return open(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    /**
     * Collects the text of every visible, non-empty TextView under the view, depth first in child
     * order. Buttons count too, since they extend TextView.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString()).filter { view.visibility == View.VISIBLE && it.isNotEmpty() }
        else -> emptyList()
    }

    /**
     * Matching is by substring, so a longer line containing the text also satisfies the wait.
     */
    private fun waitForText(activity: Activity, text: String) =
        AppLaunch.waitFor { texts(activity.window.decorView).firstOrNull { text in it } }

    @Test
    fun newProfileShowsNameClubDepositsAndRelative() {
        val profile = openProfile()
        // Waits for one name first because the list fills in later; the other texts are then read
        // in a single pass.
        assertNotNull(waitForText(profile, "Ivan Sidorov"))
        val shown = texts(profile.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Anna Petrova", "Riverside", "Main deposit", "Son")))
        assertTrue(shown.any { it.startsWith("Debt") && "700" in it })
    }

    /** The new profile list's row that shows the text. */
    private fun row(profile: Activity, text: String): View {
        // A RecyclerView holds only its laid-out rows as children, which is why the tests using
        // this helper ask for a 2000dp tall screen.
        val list = profile.findViewById<RecyclerView>(R.id.simpleRecyclerView)
        return AppLaunch.waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) } }!!
    }

    /**
     * Re-reads the deposit from server state on every call, so values changed by a payment are
     * seen.
     */
    private fun deposit(id: String) = server.state.getAsJsonArray("deposits").map { it.asJsonObject }.first { it["id"].asString == id }

    @Test
    @Config(qualifiers = "h2000dp")
    fun aDepositRowTopsUpThatDepositAndTheProfileShowsTheNewBalance() {
        val profile = openProfile()
        row(profile, "Main deposit").performClick()
        // The row click starts the top-up screen from the profile activity, whose shadow records
        // the intent.
        val topUp = open(AppLaunch.waitFor { shadowOf(profile).nextStartedActivity }!!)
        topUp.findViewById<EditText>(R.id.accountDepositReplenishmentValueField).setText("500")
        topUp.findViewById<View>(R.id.accountDepositReplenishmentActionButton).performClick()

        // The top-up button starts a payment screen, which AppLaunch.pay completes against the
        // server with the expected amount text.
        AppLaunch.pay(server, AppLaunch.waitFor { shadowOf(topUp).nextStartedActivity }!!, "500 RUB")
        // A top-up of 500 leaves d1 at 3500, so the seed holds 3000 on it.
        assertEquals(3500, deposit("d1")["balance"].asInt)
        // The profile, still open behind, must refresh that row to the new balance without being
        // reopened.
        assertNotNull(AppLaunch.waitFor { texts(row(profile, "Main deposit")).firstOrNull { it == "3500 RUB" } })
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun theDebtRowPaysTheDebtDown() {
        val profile = openProfile()
        // The debt row is found by its amount, and its own pay button is clicked rather than the
        // row itself.
        row(profile, "1500 RUB").findViewById<View>(R.id.debtPayButton).performClick()

        AppLaunch.pay(server, AppLaunch.waitFor { shadowOf(profile).nextStartedActivity }!!, "1500 RUB")
        // Both sides of the payment are checked: the debt falls to 0, and d1 falls from its seeded
        // 3000 to 1500.
        assertEquals(0, anna["debt"].asInt)
        assertEquals(1500, deposit("d1")["balance"].asInt)
    }

    @Test
    fun editingTheLastNameSavesItOnTheServer() {
        val edit = openComponent("profile_edit")
        val fragment = edit.supportFragmentManager.findFragmentByTag("profile_edit")!!
        val field = edit.findViewById<EditText>(R.id.customerLastNameField)
        // Waits until the loaded last name fills the field, which starts out read-only.
        AppLaunch.waitFor { field.text.toString().takeIf { it == "Petrova" } }
        assertFalse(field.isEnabled)

        // There is no real menu to click, so RoboMenuItems are passed straight to the fragment;
        // Edit has to come first to enable the field.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.profile_new_menu_action_edit))
        field.setText("Smirnova")
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.profile_new_menu_action_save))

        // The save must reach the server's customer record; afterwards the field returns to
        // read-only and keeps the new text.
        assertEquals("Smirnova", AppLaunch.waitFor { anna["lastName"].asString.takeIf { it == "Smirnova" } })
        AppLaunch.waitFor { (!field.isEnabled).takeIf { it } }
        assertEquals("Smirnova", field.text.toString())
        assertFalse(field.isEnabled)
    }

    @Test
    fun theEditScreenTakesItsBackStackListenerAwayWhenDestroyed() {
        val manager = openComponent("profile_edit").supportFragmentManager
        // getField returns the manager's own list object, so its size read after the removal
        // reflects the change.
        val listeners = ReflectionHelpers.getField<List<*>>(manager, "mBackStackChangeListeners")
        val count = listeners.size

        manager.beginTransaction().remove(manager.findFragmentByTag("profile_edit")!!).commitNow()

        // Exactly one listener fewer: removing the fragment must take its listener away.
        assertEquals(count - 1, listeners.size)
    }

    @Test
    fun anEmptyRequiredFieldSendsNothing() {
        val edit = openComponent("profile_old_edit")
        val field = edit.findViewById<EditText>(R.id.customerFirstNameField)
        AppLaunch.waitFor { field.text.toString().takeIf { it == "Anna" } }
        // The first name is required, so emptying it must stop the save inside the app.
        field.setText("")

        edit.supportFragmentManager.findFragmentByTag("profile_old_edit")!!.onOptionsItemSelected(RoboMenuItem(R.id.menu_save))
        // Idle rather than waitFor, since the expected outcome is that nothing happens.
        AppLaunch.idle()

        // The field shows an error, the screen stays open and the server keeps the old name.
        assertNotNull(field.error)
        assertFalse(edit.isFinishing)
        assertEquals("Anna", anna["firstName"].asString)
    }

    @Test
    fun freezingForAValidPeriodIsOnTheServer() {
        val form = openComponent("profile_membership_add_freeze")
        val send = form.findViewById<View>(R.id.profileServiceFreezingFormSendButton)
        // Send stays disabled until the form has loaded its data.
        AppLaunch.waitFor { send.isEnabled.takeIf { it } }
        assertNotNull(waitForText(form, "Gym, 12 months"))

        send.performClick()

        AppLaunch.waitFor { form.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The default period ends today plus 7 days, so the 30 freeze days left drop to 23.
        assertEquals(23, membership["freezeDaysLeft"].asInt)
        val freeze = membership.getAsJsonArray("freezes")[0].asJsonObject
        assertEquals(LocalDate.now().plusDays(7).toString(), freeze["endDate"].asString)
    }

    @Test
    fun aTooShortFreezeShowsTheServersRefusal() {
        val form = openComponent("profile_membership_add_freeze")
        val send = form.findViewById<View>(R.id.profileServiceFreezingFormSendButton)
        AppLaunch.waitFor { send.isEnabled.takeIf { it } }
        val end = LocalDate.now().plusDays(3)
        (form.supportFragmentManager.findFragmentByTag("profile_membership_add_freeze") as ProfileServiceFreezingFormFragment)
            .onDatePickerResult(2, end.year, end.monthOfYear, end.dayOfMonth)
        assertTrue(texts(form.window.decorView).any { it.endsWith("(3 days)") })

        send.performClick()

        // The server refuses; its message is shown, the form stays open and the 30 days left are
        // untouched.
        assertNotNull(waitForText(form, "A freeze must last at least 7 days"))
        assertFalse(form.isFinishing)
        assertEquals(30, membership["freezeDaysLeft"].asInt)
    }

    @Test
    fun aRelativesPermissionSwitchChangesItOnTheServer() {
        // The relative's id is passed to the screen as a param in the bundle.
        val settings = openComponent("profile_relative_settings", Bundle().putParamId("2"))
        // Searches the list's laid-out rows for the switch that carries this label.
        val switch = AppLaunch.waitFor {
            settings.window.decorView.findViewById<ViewGroup>(R.id.simpleRecyclerView)
                .let { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<SwitchCompat>(R.id.permissionSwitch) } }
                .firstOrNull { it.text == "Pay from my account" }
        }!!
        assertFalse(switch.isChecked)

        switch.performClick()

        // A lambda, so each waitFor pass reads the current value: the first permission of the
        // first relative stored under key "1".
        val permission = { server.state.getAsJsonObject("relatives").getAsJsonArray("1")[0].asJsonObject
            .getAsJsonArray("permissions")[0].asJsonObject["allowed"].asBoolean }
        assertEquals(true, AppLaunch.waitFor { permission().takeIf { it } })
    }

    @Test
    fun theVisitsCalendarMarksTheVisitDays() {
        val today = LocalDate.now()
        // Starts the membership on the 1st of last month and adds visits on the 3rd of last month
        // and the 1st of this month. Both are written before the screen opens, so its first load
        // sees them.
        membership.addProperty("startDate", today.minusMonths(1).withDayOfMonth(1).toString())
        membership.add("visits", JsonArray().apply {
            add(today.minusMonths(1).withDayOfMonth(3).toString())
            add(today.withDayOfMonth(1).toString())
        })
        val calendar = openComponent("fitnessmania_membership_visits_history_calendar")
        val view = calendar.findViewById<ViewGroup>(R.id.visitsHistoryCalendarView)

        val marked = AppLaunch.waitFor { selected(view).takeIf { it.isNotEmpty() } }

        // Selected day cells come in view order, so last month's 3 precedes this month's 1; one
        // "Visits in" heading shows per month, which makes two here.
        assertEquals(listOf("3", "1"), marked)
        assertEquals(2, texts(view).count { it.startsWith("Visits in") })
    }

    @Test
    fun aNovemberVisitMarksNoDayOfTheNextYear() {
        val november = LocalDate.now().minusYears(1).withMonthOfYear(11)
        membership.addProperty("startDate", november.withDayOfMonth(1).toString())
        // A single visit on 5 November of last year; only "5" may end up selected, with no day
        // cell of another month marked.
        membership.add("visits", JsonArray().apply { add(november.withDayOfMonth(5).toString()) })
        val view = openComponent("fitnessmania_membership_visits_history_calendar").findViewById<ViewGroup>(R.id.visitsHistoryCalendarView)

        assertEquals(listOf("5"), AppLaunch.waitFor { selected(view).takeIf { it.isNotEmpty() } })
    }

    @Test
    fun theVisitsCalendarIsHiddenWithoutVisits() {
        // With an empty visits array, the fragment's whole view has to turn GONE.
        membership.add("visits", JsonArray())
        val calendar = openComponent("fitnessmania_membership_visits_history_calendar")
        val fragment = calendar.supportFragmentManager.findFragmentByTag("fitnessmania_membership_visits_history_calendar")!!
        assertEquals(View.GONE, AppLaunch.waitFor { fragment.requireView().visibility.takeIf { it == View.GONE } })
    }

    /**
     * Like texts, but keeps the text of every selected TextView whatever its visibility; the
     * calendar tests read marked days this way.
     */
    private fun selected(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { selected(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString()).filter { view.isSelected }
        else -> emptyList()
    }

    @Test
    fun aSeedWithTheOldProfileShowsItAndItsClubPickChangesTheClub() {
        // Gives the design's profile screen the single component profile_old, so the start
        // screen's Profile button opens the older profile.
        val screens = server.state.getAsJsonObject("design").getAsJsonArray("screens")
        screens.first { it.asJsonObject["name"].asString == "profile" }.asJsonObject
            .add("components", JsonParser.parseString("[\"profile_old\"]"))
        AppPrefs(RuntimeEnvironment.getApplication()).cityId = 1
        val profile = openProfile()
        val club = profile.findViewById<TextView>(R.id.profileOldClubButton)
        assertEquals("Riverside", AppLaunch.waitFor { club.text.toString().takeIf { it.isNotEmpty() } })
        assertNotNull(waitForText(profile, "Petrova"))

        club.performClick()
        // The club button starts the picker for a result, and ClubListActivity is built by hand
        // from that intent.
        val pick = shadowOf(profile).nextStartedActivityForResult.intent
        val clubs = Robolectric.buildActivity(ClubListActivity::class.java, pick).setup().get()
        val list = clubs.findViewById<ViewGroup>(R.id.designComponents)
        AppLaunch.waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { (it as? TextView)?.text == "Hillside" } }!!
            .performClick()
        AppLaunch.waitFor { clubs.isFinishing.takeIf { it } }
        // Results are not passed between hand-built activities, so the picker's result code and
        // intent are delivered to the fragment with request code 1.
        profile.supportFragmentManager.findFragmentByTag("profile_old")!!
            .onActivityResult(1, shadowOf(clubs).resultCode, shadowOf(clubs).resultIntent)

        assertEquals("Hillside", AppLaunch.waitFor { club.text.toString().takeIf { it == "Hillside" } })
        // Picking Hillside stores 2 as defaultClubId on the server.
        assertEquals(2L, server.state["defaultClubId"].asLong)
    }

    @Test
    fun logOutLeavesTheAppSignedOut() {
        // The token is read before logout so the server's token map can be checked for it
        // afterwards.
        val token = AuthPrefs().accessToken
        val profile = openComponent("profile_old")
        val logout = profile.findViewById<View>(R.id.profileOldLogoutButton)

        logout.performClick()

        val restart = AppLaunch.waitFor { shadowOf(profile).nextStartedActivity }!!
        // Logout restarts the app at SplashActivity, clears the local token and removes it from
        // the server's tokens.
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertNull(AuthPrefs().accessToken)
        assertFalse(server.state.getAsJsonObject("tokens").has(token))
    }

    @Test
    fun aNotificationSettingSurvivesReopeningTheScreen() {
        val settings = openComponent("notifications_settings")
        // The label opens the type choice, and its result is passed straight to the fragment
        // instead of being clicked in a dialog.
        settings.findViewById<View>(R.id.notificationSettingsNotifyAboutMyScheduleChangesLabel).performClick()
        (settings.supportFragmentManager.findFragmentByTag("notifications_settings") as NotificationSettingsFragment)
            .onSingleChoiceDialogResult(1, 2)
        // The server stores the chosen type under key "1".
        assertEquals("USER_SCHEDULE",
            AppLaunch.waitFor { server.state.getAsJsonObject("notificationSettings")?.get("1")?.asString })
        // The app keeps the type once the server's answer is back, which can come after the server changed.
        AppLaunch.waitFor { Prefs.getObject(R.string.pref_notification_settings, NotificationSettingsViewModel::class.java)?.notificationType?.takeIf { it == NotificationType.USER_SCHEDULE } }
        // Finishing first means the reopened screen must take the type from what the app kept, not
        // from this activity's state.
        settings.finish()

        val reopened = openComponent("notifications_settings")

        // The reopened screen shows the kept interval text and has the schedule-changes button
        // checked.
        assertEquals("1 hour before", reopened.findViewById<TextView>(R.id.notificationSettingsRemindInterval).text.toString())
        assertTrue(reopened.findViewById<android.widget.RadioButton>(R.id.notificationSettingsNotifyAboutMyScheduleChangesButton).isChecked)
    }

    @Test
    fun signedOutTheScheduleChoiceStaysHiddenWhateverTypeIsKept() {
        // No token, but USER_SCHEDULE kept in prefs: the schedule frame must stay GONE, so being
        // signed out wins over the kept type.
        AuthPrefs().accessToken = null
        Prefs.putObject(R.string.pref_notification_settings, NotificationSettingsViewModel(notificationType = NotificationType.USER_SCHEDULE))

        val settings = openComponent("notifications_settings")

        assertEquals(View.GONE, settings.findViewById<View>(R.id.notificationSettingsScheduleFrame).visibility)
    }
}
