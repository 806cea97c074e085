package com.elsanor.mobifitnessdemo.ui.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elsanor.mobifitnessdemo.database.LatLngLocation
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity

/** Opens the design screen of that name, with the components that the franchise design lists for it. */
fun startDesignScreen(activity: Activity, screenName: String) {
    activity.startActivity(Intent(activity, DesignActivity::class.java).putExtra(DesignActivity.EXTRA_SCREEN_NAME, screenName))
}

/** Opens a design screen of the one component, with its params. */
fun createDesignComponentIntent(activity: Activity, componentId: String, params: Bundle? = null): Intent =
    Intent(activity, DesignActivity::class.java)
        .putExtra(DesignActivity.EXTRA_COMPONENTS, arrayOf(componentId))
        .putExtra(DesignActivity.EXTRA_COMPONENT_PREFIX + componentId, params)

fun Activity.startDesignGroupSchedule() = startActivity(createDesignComponentIntent(this, "schedule"))

fun Activity.startDesignMySchedule() = startDesignScreen(this, "my_schedule")

fun Activity.startDesignPersonalTraining() = startActivity(createDesignComponentIntent(this, "personal_training"))

fun Activity.startDesignFeedback() = startDesignScreen(this, "feedback")

fun Activity.startDesignNewsList() = startDesignScreen(this, "news")

fun Activity.startDesignShopping() = startDesignScreen(this, "shopping")

fun Activity.startDesignProfile() = startDesignScreen(this, "profile")

/** A route to the point in the maps app. */
fun Fragment.startMapRoute(title: String?, point: LatLngLocation) {
    val query = "${point.lat},${point.lng}" + (title?.let { "($it)" } ?: "")
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${point.lat},${point.lng}?q=" + Uri.encode(query))))
}

/** The club list of the city picked last. */
fun Fragment.startFranchiseList() = startActivity(ClubListActivity.createIntent(requireActivity(), false))

fun startDesignClubList(
    fragment: Fragment,
    isSelectionMode: Boolean,
    setAsDefault: Boolean = false,
    customerId: String? = null,
    requestCode: Int
) {
    fragment.startActivityForResult(
        ClubListActivity.createIntent(fragment.requireActivity(), isSelectionMode, setAsDefault, customerId), requestCode
    )
}
