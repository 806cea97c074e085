package com.elsanor.mobifitnessdemo

import android.os.Looper
import android.view.View
import com.elsanor.mobifitnessdemo.activity.SplashActivity
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.stubserver.customers
import com.elsanor.mobifitnessdemo.stubserver.issueToken
import com.elsanor.mobifitnessdemo.ui.activity.StartActivity
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app the way Android does, against the stub server. */
object AppLaunch {

    fun pointAt(server: StubServer) {
        AppPrefs(RuntimeEnvironment.getApplication()).apiHost = server.url
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the check gives a value (answers come from other threads), or null after 10 s. */
    fun <T> waitFor(check: () -> T?): T? {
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
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor {
            shadowOf(splash).peekNextStartedActivity()
                ?: splash.findViewById<View>(R.id.splashErrorView)?.takeIf { it.visibility == View.VISIBLE }
        }
        return splash
    }

    /** The start screen that the splash opened, or null. */
    fun start(splash: SplashActivity = splash()): StartActivity? =
        shadowOf(splash).nextStartedActivity?.let {
            Robolectric.buildActivity(StartActivity::class.java, it).setup().get().also { idle() }
        }

    /** Signs in the seed customer of that phone as the code step does: the app keeps the token the server issued. */
    fun signIn(server: StubServer, phone: String) {
        val customer = server.customers().first { it["phone"].asString == phone }
        AuthPrefs().accessToken = server.issueToken(customer)
        AccountPrefs(ClubPrefs()).customer = Gson().fromJson(customer, Customer::class.java)
    }
}
