package com.elsanor.mobifitnessdemo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.elsanor.mobifitnessdemo.activity.SplashActivity
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.stubserver.customers
import com.elsanor.mobifitnessdemo.stubserver.issueToken
import com.elsanor.mobifitnessdemo.stubserver.markPaymentPaid
import com.elsanor.mobifitnessdemo.ui.activity.PaymentFormActivity
import com.elsanor.mobifitnessdemo.ui.activity.StartActivity
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** Starts the app the way Android does, against the stub server. */
object AppLaunch {

    fun pointAt(server: StubServer) {
        // Must run before the splash starts, so that every request goes to the stub server.
        AppPrefs(RuntimeEnvironment.getApplication()).apiHost = server.url
    }

    /**
     * Robolectric's paused main looper runs posted tasks only when idled.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the check gives a value (answers come from other threads), or null after 10 s. */
    fun <T> waitFor(check: () -> T?): T? {
        // Polls every 10 ms, idling before each check, so that answers posted to the main thread
        // have arrived when the check runs.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            check()?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    /** The splash, once it has opened the next screen or shown its error. */
    fun splash(): SplashActivity {
        // setup() takes the activity through create, start and resume.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor {
            // Peeks without taking, so start() can still take the intent.
            shadowOf(splash).peekNextStartedActivity()
                ?: splash.findViewById<View>(R.id.splashErrorView)?.takeIf { it.visibility == View.VISIBLE }
        }
        return splash
    }

    /** The start screen that the splash opened, or null. */
    fun start(splash: SplashActivity = splash()): StartActivity? =
        shadowOf(splash).nextStartedActivity?.let {
            // Built from the splash's own intent, so that its extras reach the start screen.
            Robolectric.buildActivity(StartActivity::class.java, it).setup().get().also { idle() }
        }

    /**
     * Pays on the payment form that the intent opens, once it shows the total: at once where the deposit covers it,
     * else on the gate's page, back from which the form waits for the server until the test marks the payment paid.
     */
    fun pay(server: StubServer, intent: Intent, total: String): PaymentFormActivity {
        val form = Robolectric.buildActivity(PaymentFormActivity::class.java, intent).setup().get()
        // A hidden view counts as no text.
        val text = { id: Int -> form.findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString() }
        waitFor { text(R.id.paymentFormTotalAmountView)?.takeIf { it == total } } ?: error("no total $total")
        form.findViewById<View>(R.id.paymentFormPayButton).performClick()
        val gate = waitFor {
            // Takes the started-for-result intents until one opens a page on the stub server.
            // Where the deposit covers the total, no page opens and the result message shows
            // instead.
            generateSequence { shadowOf(form).nextStartedActivityForResult }.firstOrNull { it.intent.dataString.orEmpty().startsWith(server.url) }
                ?: text(R.id.paymentFormResultMessageView)
        }
        if (gate is ShadowActivity.IntentForResult) {
            // Coming back cancelled, as from the gate's page; the form then waits for the server
            // to report the payment.
            shadowOf(form).receiveResult(gate.intent, Activity.RESULT_CANCELED, null)
            // The newest payment in the server's state is the one this form created.
            server.markPaymentPaid(server.state.getAsJsonArray("payments").last().asJsonObject["id"].asString)
        }
        waitFor { text(R.id.paymentFormResultMessageView)?.takeIf { it == "The payment went through" } } ?: error("not paid")
        return form
    }

    /** Signs in the seed customer of that phone as the code step does: the app keeps the token the server issued. */
    fun signIn(server: StubServer, phone: String) {
        val customer = server.customers().first { it["phone"].asString == phone }
        // Stored as the code step would store it, without asking for a code.
        AuthPrefs().accessToken = server.issueToken(customer)
        AccountPrefs(ClubPrefs()).customer = Gson().fromJson(customer, Customer::class.java)
    }
}
