/*
 * Covers sign-in from the start screen's Profile button in three steps: phone entry, SMS code
 * confirmation, and registration when the phone matches no customer. It also checks that
 * incomplete input sends nothing. The server keeps each issued code in its state under authCodes,
 * keyed by the normalised phone, so openCodeStep can read the code back. The activities are built
 * one by one, so results between them are passed by hand with receiveResult. AuthPrefs is then
 * checked for the access token, and the server for the customer record.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.stubserver.customer
import com.elsanor.mobifitnessdemo.stubserver.customers
import com.elsanor.mobifitnessdemo.ui.activity.StartActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.REQUEST_CODE_AUTH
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val server = StubServer()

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

    /** The phone entry that the start screen's Profile button opens. */
    private fun openAuth(start: StartActivity): DesignActivity {
        start.findViewById<View>(R.id.fitnessmaniaStartButtonsProfileButton).performClick()
        // If the button started nothing, nextStartedActivity gives null and open fails.
        return open(shadowOf(start).nextStartedActivity)
    }

    private fun continueWithPhone(auth: DesignActivity, phone: String) {
        auth.findViewById<EditText>(R.id.authPhoneField).setText(phone)
        auth.findViewById<View>(R.id.authContinueButton).performClick()
    }

    /** The code step, once its code is asked for; with the code the server made. */
    private fun openCodeStep(auth: DesignActivity, phone: String): Triple<DesignActivity, Intent, String> {
        // The rules checkbox is ticked before the phone is submitted, so the code request is not
        // held back by the agreement.
        auth.findViewById<CheckBox>(R.id.authRulesCheckBox).performClick()
        continueWithPhone(auth, phone)
        val intent = shadowOf(auth).nextStartedActivity
        val confirm = open(intent)
        // Visible content on the confirm screen is the sign that the code has been requested, and
        // only then is the code read from the server.
        AppLaunch.waitFor { confirm.findViewById<View>(R.id.confirmSmsContentContainer).takeIf { it.visibility == View.VISIBLE } }
        // Rebuilds the authCodes key from the typed phone: keep the digits, take the last ten, put
        // 7 in front. For example, "900 111-22-33" gives 9001112233 and then 79001112233. "+7 900
        // 111-22-33" gives 79001112233, whose last ten digits are 9001112233, which again becomes
        // 79001112233.
        val code = server.state.getAsJsonObject("authCodes")["7" + phone.filter { it.isDigit() }.takeLast(10)].asJsonObject["code"].asString
        return Triple(confirm, intent, code)
    }

    /**
     * Advances the main looper by 100 ms on each check, so delayed work such as a posted finish()
     * gets a chance to run.
     */
    private fun waitForFinish(activity: Activity) = AppLaunch.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        activity.isFinishing.takeIf { it }
    }

    @Test
    fun seedCustomerSignsInWithTheRightCodeAndTheProfileOpens() {
        val start = AppLaunch.start()!!
        val auth = openAuth(start)
        // The phone screen shows the club title Riverside, taken from the server's data.
        assertEquals("Riverside", auth.findViewById<TextView>(R.id.authClubTitleView).text.toString())
        val (confirm, confirmIntent, code) = openCodeStep(auth, "900 111-22-33")

        confirm.findViewById<EditText>(R.id.confirmSmsPasswordField).setText(code)
        waitForFinish(confirm)
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).resultCode)
        // The confirm result is delivered to the phone screen by hand, and that screen must then
        // finish.
        shadowOf(auth).receiveResult(confirmIntent, Activity.RESULT_OK, null)
        assertTrue(auth.isFinishing)
        // Robolectric keeps one request per intent filter, and the code step's intent took the sign-in's place.
        start.supportFragmentManager.findFragmentByTag("fitnessmania_startbuttons_bottom")!!
            .onActivityResult(REQUEST_CODE_AUTH, shadowOf(auth).resultCode, null)

        // Once the result arrives, the start screen opens the screen named profile.
        assertEquals("profile", shadowOf(start).nextStartedActivity.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
        // The stored access token must resolve on the server to the seed customer, Anna.
        assertEquals("Anna", server.customer(AuthPrefs().accessToken)!!["firstName"].asString)
    }

    @Test
    fun wrongCodeShowsTheErrorAndStaysSignedOut() {
        val auth = openAuth(AppLaunch.start()!!)
        val (confirm, _, code) = openCodeStep(auth, "+7 900 111-22-33")
        val field = confirm.findViewById<EditText>(R.id.confirmSmsPasswordField)

        // Always types a code that differs from the real one: 1111, or 2222 when the real code is
        // 1111.
        field.setText(if (code == "1111") "2222" else "1111")
        // A rejected code turns the field's text to the warning colour; takeIf gives null until
        // that happens.
        AppLaunch.waitFor { field.currentTextColor.takeIf { it == confirm.getColor(R.color.warning) } }

        assertEquals(confirm.getColor(R.color.warning), field.currentTextColor)
        assertFalse(confirm.isFinishing)
        assertNull(AuthPrefs().accessToken)
    }

    @Test
    fun unknownPhoneRegistersAndTheNewCustomerIsOnTheServer() {
        val auth = openAuth(AppLaunch.start()!!)
        val (confirm, confirmIntent, code) = openCodeStep(auth, "900 555-44-33")
        confirm.findViewById<EditText>(R.id.confirmSmsPasswordField).setText(code)
        waitForFinish(confirm)
        // The result code is 1, not RESULT_OK (which is -1), for a phone with no customer, and no
        // token is stored at this point.
        assertEquals(1, shadowOf(confirm).resultCode)
        assertNull(AuthPrefs().accessToken)

        // The confirm screen's result intent is passed along, and the phone screen must then start
        // registration.
        shadowOf(auth).receiveResult(confirmIntent, 1, shadowOf(confirm).resultIntent)
        val registration = open(shadowOf(auth).nextStartedActivity)
        val lastName = AppLaunch.waitFor {
            registration.findViewById<EditText>(R.id.customerLastNameField).takeIf { it.visibility == View.VISIBLE }
        }!!
        // The passport fields stay hidden on this registration form.
        assertEquals(View.GONE, registration.findViewById<View>(R.id.registrationPassportInfoGroup).visibility)
        lastName.setText("Orlova")
        registration.findViewById<EditText>(R.id.customerFirstNameField).setText("Maria")
        registration.findViewById<View>(R.id.registrationContinueButton).performClick()
        waitForFinish(registration)

        // The new customer is the last one in the server's list, and its phone, with non-digits
        // removed, must be 79005554433.
        val customer = server.customers().last()
        assertEquals("Orlova", customer["lastName"].asString)
        assertEquals("79005554433", customer["phone"].asString.filter { it.isDigit() })
        // The token now in AuthPrefs must belong to the customer just created.
        assertEquals(customer, server.customer(AuthPrefs().accessToken))
        assertEquals(Activity.RESULT_OK, shadowOf(registration).resultCode)
    }

    @Test
    fun continueWithAnEmptyOrIncompletePhoneSendsNothing() {
        val auth = openAuth(AppLaunch.start()!!)
        auth.findViewById<CheckBox>(R.id.authRulesCheckBox).performClick()

        // Tries an empty phone and a seven-digit one. The error is cleared before each try, so the
        // assertion sees an error set by that try.
        for (phone in listOf("", "900 111-22")) {
            auth.findViewById<EditText>(R.id.authPhoneField).error = null
            continueWithPhone(auth, phone)
            assertNotNull(auth.findViewById<EditText>(R.id.authPhoneField).error)
        }
        assertNull(shadowOf(auth).nextStartedActivity)
        // No code was requested at all: the server state has no authCodes entry.
        assertNull(server.state["authCodes"])
    }

    @Test
    fun registrationWithAnEmptyRequiredFieldSendsNothing() {
        val auth = openAuth(AppLaunch.start()!!)
        val (confirm, confirmIntent, code) = openCodeStep(auth, "900 555-44-33")
        confirm.findViewById<EditText>(R.id.confirmSmsPasswordField).setText(code)
        waitForFinish(confirm)
        shadowOf(auth).receiveResult(confirmIntent, 1, shadowOf(confirm).resultIntent)
        val registration = open(shadowOf(auth).nextStartedActivity)
        val lastName = AppLaunch.waitFor {
            registration.findViewById<EditText>(R.id.customerLastNameField).takeIf { it.visibility == View.VISIBLE }
        }!!

        registration.findViewById<EditText>(R.id.customerFirstNameField).setText("Maria")
        registration.findViewById<View>(R.id.registrationContinueButton).performClick()
        AppLaunch.idle()

        assertNotNull(lastName.error)
        // The customer count stays at two, the same as the seed data, because the missing last
        // name stopped the request.
        assertEquals(2, server.customers().size)
        assertFalse(registration.isFinishing)
    }

    @Test
    fun profileOpensAtOnceForASignedInCustomer() {
        // A customer already signed in skips phone entry: the Profile button opens the profile
        // directly.
        AppLaunch.signIn(server, "+79004445566")
        val start = AppLaunch.start()!!

        start.findViewById<View>(R.id.fitnessmaniaStartButtonsProfileButton).performClick()

        assertEquals("profile", shadowOf(start).nextStartedActivity.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME))
    }
}
