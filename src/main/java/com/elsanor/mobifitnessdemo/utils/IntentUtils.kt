package com.elsanor.mobifitnessdemo.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentUtils {

    /** Opens the address in the browser or the app that takes it; nothing for a blank one. */
    fun openUrl(context: Context?, url: String?) {
        if (context != null && !url.isNullOrBlank()) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
