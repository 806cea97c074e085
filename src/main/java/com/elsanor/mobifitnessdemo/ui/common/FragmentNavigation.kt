package com.elsanor.mobifitnessdemo.ui.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.elsanor.mobifitnessdemo.mvp.model.dto.CommentsArgsDto

/**
 * Delegates to the plain function in Navigation.kt.
 */
fun Fragment.startDesignClubList(
    isSelectionMode: Boolean,
    setAsDefault: Boolean = false,
    customerId: String? = null,
    requestCode: Int
) = startDesignClubList(this, isSelectionMode, setAsDefault, customerId, requestCode)

fun Activity.startDesignPhotoPager(photos: List<String>, startPosition: Int = 0) = startDesignPhotoPager(this, photos, startPosition)

/** Opens the address in an outside app; true when one was started. */
fun Activity.startWebExternal(url: String?): Boolean {
    // A null or empty address starts nothing and gives false.
    if (url.isNullOrEmpty()) return false
    return try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/** Back from the code step to the phone entry under it, where another way to get the code is picked. */
fun Fragment.startAuthTypeSelection() {
    // When detached there is no activity, so this does nothing.
    activity?.finish()
}

fun Fragment.startDesignInstructorComments(args: CommentsArgsDto) = startDesignInstructorComments(this, args)
/**
 * A plain-call form of the Activity extension.
 */
fun startDesignPaymentForm(activity: Activity, paramId: String) = activity.startDesignPaymentForm(paramId)
