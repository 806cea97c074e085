package com.elsanor.mobifitnessdemo.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentUtils {

    /** The address that SberPay opens the app by once the payment is made. */
    private const val SBER_DEEP_LINK = "mobifitnessdemo://sberpay"

    fun getSberDeepLink(): String = SBER_DEEP_LINK

    /**
     * A prefix match, so the link still counts with a path or query after it; a null intent or no
     * data gives false.
     */
    fun isSberDeepLink(intent: Intent?): Boolean = intent?.data?.toString()?.startsWith(SBER_DEEP_LINK) == true

    /**
     * A null context gives false.
     */
    fun isIntentCanBeHandled(context: Context?, intent: Intent): Boolean =
        context != null && intent.resolveActivity(context.packageManager) != null

    fun open(context: Context?, intent: Intent) {
        try {
            // A null context opens nothing; a missing app for the intent is logged, not thrown.
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogHelper.printStackTrace(e)
        }
    }

    /** Opens the address in the browser or the app that takes it; nothing for a blank one. */
    fun openUrl(context: Context?, url: String?) {
        if (context != null && !url.isNullOrBlank()) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
