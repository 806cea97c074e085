package com.elsanor.mobifitnessdemo.ui.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import androidx.fragment.app.Fragment
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.activity.SplashActivity
import com.elsanor.mobifitnessdemo.database.LatLngLocation
import com.elsanor.mobifitnessdemo.mvp.model.dto.CommentsArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.InstructorDetailsArgsDto
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.activity.GroupScheduleActivity
import com.elsanor.mobifitnessdemo.ui.activity.PaymentFormActivity
import com.elsanor.mobifitnessdemo.ui.fragment.AuthFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingDepositFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingVariantFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PhotoPagerFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterListFragment
import com.elsanor.mobifitnessdemo.ui.fragment.VideoDetailsFragment
import com.elsanor.mobifitnessdemo.utils.Prefs
import com.elsanor.mobifitnessdemo.utils.putParamId

/** Opens the design screen of that name, with the components that the franchise design lists for it. */
fun startDesignScreen(activity: Activity, screenName: String) {
    activity.startActivity(Intent(activity, DesignActivity::class.java).putExtra(DesignActivity.EXTRA_SCREEN_NAME, screenName))
}

/** Opens a design screen of the one component, with its params. */
fun createDesignComponentIntent(activity: Activity, componentId: String, params: Bundle? = null): Intent =
    Intent(activity, DesignActivity::class.java)
        .putExtra(DesignActivity.EXTRA_COMPONENTS, arrayOf(componentId))
        .putExtra(DesignActivity.EXTRA_COMPONENT_PREFIX + componentId, params)

fun Activity.startDesignGroupSchedule(args: GroupScheduleArgsDto = GroupScheduleArgsDto.EMPTY) =
    startActivity(GroupScheduleActivity.createIntent(this, args))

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

/** Opens the page in the browser or the app that takes it; nothing for no page. */
fun startWebExternal(activity: Activity?, url: String?) {
    if (activity != null && !url.isNullOrBlank()) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

fun startDesignTestPanel(activity: Activity) = activity.startActivity(createDesignComponentIntent(activity, "local/test_panel"))

fun startDesignVideoPreview(activity: Activity, videoId: String) = activity.startActivity(
    createDesignComponentIntent(activity, "video_preview", VideoDetailsFragment.withVideoId(videoId = videoId))
)

/** The photos full-screen, from the one at that position. */
fun startDesignPhotoPager(activity: Activity, photos: List<String>, startPosition: Int = 0) = activity.startActivity(
    createDesignComponentIntent(activity, "local/photo_pager", PhotoPagerFragment.withArguments(photos = photos, startPosition = startPosition))
)

fun Activity.startSimpleShare(text: String) =
    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))

/** Starts the app anew from the splash, in a new process, so that it reads its settings again. */
fun Activity.restartApplication() {
    startActivity(SplashActivity.createNewTaskIntent(this))
    finishAffinity()
    Process.killProcess(Process.myPid())
}

/** A class's details (the "schedule_detail" component). */
fun Activity.startDesignScheduleDetails(sessionId: String, clubId: String) = startActivity(
    createDesignComponentIntent(this, "schedule_detail", Bundle().apply {
        putString("arg_session_id", sessionId)
        putString("arg_club_id", clubId)
    })
)

fun startDesignInstructorDetails(activity: Activity, instructorId: String, clubId: String) =
    activity.startActivity(createDesignComponentIntent(activity, "instructors_detail", InstructorDetailsArgsDto(clubId, instructorId).toBundle()))

fun startDesignInstructorComments(fragment: Fragment, args: CommentsArgsDto) =
    fragment.startActivity(createDesignComponentIntent(fragment.requireActivity(), "instructor_comments", args.toBundle()))

fun startScheduleFilterWorkoutsEditor(activity: Activity, clubId: String) = startScheduleFilterEditor(activity, clubId, "workouts")

fun startScheduleFilterRoomsEditor(activity: Activity, clubId: String) = startScheduleFilterEditor(activity, clubId, "rooms")

fun startScheduleFilterInstructorsEditor(activity: Activity, clubId: String) = startScheduleFilterEditor(activity, clubId, "instructors")

private fun startScheduleFilterEditor(activity: Activity, clubId: String, kind: String) = activity.startActivity(
    createDesignComponentIntent(activity, "schedule_filter_list",
        Bundle().putParamId(clubId).apply { putString(ScheduleFilterListFragment.ARG_KIND, kind) })
)

fun startPhoneCall(activity: Activity, phone: String) =
    activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))

/** The request code under which [startAuthIfNeeded] opens sign-in; RESULT_OK once the customer is signed in. */
const val REQUEST_CODE_AUTH = 7000

/** Opens sign-in: phone, code, and registration where the phone is not known yet. */
fun startDesignAuth(activity: Activity) {
    activity.startActivity(createDesignComponentIntent(activity, AuthFragment.COMPONENT_NAME))
}

/** Opens sign-in for a result while nobody is signed in; true when it had to, so the caller must not go on. */
fun Fragment.startAuthIfNeeded(): Boolean {
    val isLoggedIn = !Prefs.getString(R.string.pref_access_token).isNullOrEmpty()
    if (!isLoggedIn) {
        startActivityForResult(createDesignComponentIntent(requireActivity(), AuthFragment.COMPONENT_NAME), REQUEST_CODE_AUTH)
    }
    return !isLoggedIn
}

fun Activity.startDesignPaymentForm(paramId: String) = startActivity(PaymentFormActivity.createIntent(this, paramId))

fun Activity.startDesignSelectPaymentVariant(paramId: String) = startActivity(
    createDesignComponentIntent(this, PaymentFormSelectingVariantFragment.COMPONENT_NAME, Bundle().putParamId(paramId))
)

fun Activity.startDesignSelectPaymentDeposit(paramId: String) = startActivity(
    createDesignComponentIntent(this, PaymentFormSelectingDepositFragment.COMPONENT_NAME, Bundle().putParamId(paramId))
)

fun Activity.startDesignPromoCodeEdit(paramId: String) = startActivity(
    createDesignComponentIntent(this, "payment_promocode_confirmation", Bundle().putParamId(paramId))
)
