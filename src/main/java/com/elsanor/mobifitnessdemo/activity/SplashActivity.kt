/*
 * The launch is recorded before preparation starts, so it is counted even when the load fails. The
 * prepared stream runs through handleThreads, and its subscription is kept so that onDestroy can
 * drop it. Success opens the start screen and finishes this activity; an error swaps the progress
 * view for the error text.
 */
package com.elsanor.mobifitnessdemo.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.logic.AppUsageLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LaunchPreparingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.ui.activity.StartActivity
import dagger.android.support.DaggerAppCompatActivity
import rx.Subscription
import javax.inject.Inject

/**
 * Loads the franchise from the server, then opens the start screen; a failed load stays here with its error.
 */
class SplashActivity : DaggerAppCompatActivity() {

    companion object {
        /**
         * NEW_TASK together with CLEAR_TASK empties the existing task, so the app restarts from
         * here. This also works from a context that is not an activity.
         */
        fun createNewTaskIntent(context: Context): Intent =
            Intent(context, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Inject
    lateinit var launchPreparingLogic: LaunchPreparingLogic

    @Inject
    lateinit var appUsageLogic: AppUsageLogic

    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        appUsageLogic.appLaunched()
        subscription = launchPreparingLogic.prepareLaunch()
            .handleThreads()
            .subscribe({
                startActivity(StartActivity.createIntent(this))
                // Finishing here keeps the splash screen out of the back stack.
                finish()
            }, { showError(it) })
    }

    private fun showError(error: Throwable) {
        // With the ?. calls, a layout missing either view skips that step instead of crashing.
        findViewById<View>(R.id.splashProgress)?.visibility = View.GONE
        findViewById<TextView>(R.id.splashErrorView)?.apply {
            visibility = View.VISIBLE
            text = getString(R.string.splash_error, error.message)
        }
    }

    override fun onDestroy() {
        // Unsubscribing keeps a result that arrives after destruction from starting StartActivity
        // or touching views.
        subscription?.unsubscribe()
        super.onDestroy()
    }
}
