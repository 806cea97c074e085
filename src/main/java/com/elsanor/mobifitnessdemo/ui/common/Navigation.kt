/*
 * Builds and starts the intents that move between screens. Most screens open DesignActivity in one
 * of two ways. startDesignScreen passes only a screen name. createDesignComponentIntent passes a
 * one-element components array, plus an args bundle stored under EXTRA_COMPONENT_PREFIX followed
 * by the component id, which is how the helpers hand a param id or other args to their component.
 * Helpers that take a request code call the fragment's startActivityForResult, so the result
 * returns to that fragment. Sign-in state is read from the access token preference, where a
 * missing or empty token means signed out.
 */
package com.elsanor.mobifitnessdemo.ui.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.provider.CalendarContract
import androidx.fragment.app.Fragment
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.activity.SplashActivity
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.database.LatLngLocation
import com.elsanor.mobifitnessdemo.mvp.model.dto.CardBarcodeDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.CommentsArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.InstructorDetailsArgsDto
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.activity.GroupScheduleActivity
import com.elsanor.mobifitnessdemo.ui.activity.PaymentFormActivity
import com.elsanor.mobifitnessdemo.ui.fragment.AuthFragment
import com.elsanor.mobifitnessdemo.ui.fragment.BarcodeFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingDepositFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingVariantFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PhotoPagerFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterListFragment
import com.elsanor.mobifitnessdemo.ui.fragment.VideoDetailsFragment
import com.elsanor.mobifitnessdemo.utils.Prefs
import com.elsanor.mobifitnessdemo.utils.putParamId

/** Opens the design screen of that name, with the components that the franchise design lists for it. */
fun startDesignScreen(activity: Activity, screenName: String) {
    // Only the screen name travels; no component args are added.
    activity.startActivity(Intent(activity, DesignActivity::class.java).putExtra(DesignActivity.EXTRA_SCREEN_NAME, screenName))
}

/** Opens a design screen of the one component, with its params. */
fun createDesignComponentIntent(activity: Activity, componentId: String, params: Bundle? = null): Intent =
    Intent(activity, DesignActivity::class.java)
        .putExtra(DesignActivity.EXTRA_COMPONENTS, arrayOf(componentId))
        .putExtra(DesignActivity.EXTRA_COMPONENT_PREFIX + componentId, params)

/**
 * With no args given, GroupScheduleArgsDto.EMPTY is passed, and GroupScheduleActivity builds the
 * intent instead of DesignActivity.
 */
fun Activity.startDesignGroupSchedule(args: GroupScheduleArgsDto = GroupScheduleArgsDto.EMPTY) =
    startActivity(GroupScheduleActivity.createIntent(this, args))

fun Activity.startDesignMySchedule() = startDesignScreen(this, "my_schedule")

/**
 * A null or empty access token opens sign-in instead of the component; startDesignAuth starts it
 * without a result, so nothing returns here once sign-in ends.
 */
fun Activity.startDesignPersonalTraining() = if (Prefs.getString(R.string.pref_access_token).isNullOrEmpty()) startDesignAuth(this) else startActivity(createDesignComponentIntent(this, "personal_training"))

fun Activity.startDesignFeedback() = startDesignScreen(this, "feedback")

fun Activity.startDesignNewsList() = startDesignScreen(this, "news")

fun Activity.startDesignShopping() = startDesignScreen(this, "shopping")

fun Activity.startDesignProfile() = startDesignScreen(this, "profile")

/** A route to the point in the maps app. */
fun Fragment.startMapRoute(title: String?, point: LatLngLocation) {
    // The query is the coordinates with the title in parentheses: lat 55.7, lng 37.6 and title Gym
    // give "55.7,37.6(Gym)", and a null title leaves only "55.7,37.6".
    val query = "${point.lat},${point.lng}" + (title?.let { "($it)" } ?: "")
    // Only the query is URI-encoded, so the comma, parentheses and any spaces in the title
    // survive, while the coordinates after geo: stay raw.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${point.lat},${point.lng}?q=" + Uri.encode(query))))
}

/** The club list of the city picked last. */
fun Fragment.startFranchiseList() = startActivity(ClubListActivity.createIntent(requireActivity(), false))

/**
 * requireActivity throws IllegalStateException when the fragment is not attached; otherwise the
 * result comes back to the fragment's onActivityResult under requestCode.
 */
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
    // A null activity, or a url that is null, empty or only whitespace, does nothing.
    if (activity != null && !url.isNullOrBlank()) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

fun startDesignTestPanel(activity: Activity) = activity.startActivity(createDesignComponentIntent(activity, "local/test_panel"))

/**
 * VideoDetailsFragment.withVideoId builds the component's args bundle from the id.
 */
fun startDesignVideoPreview(activity: Activity, videoId: String) = activity.startActivity(
    createDesignComponentIntent(activity, "video_preview", VideoDetailsFragment.withVideoId(videoId = videoId))
)

/** The photos full-screen, from the one at that position. */
fun startDesignPhotoPager(activity: Activity, photos: List<String>, startPosition: Int = 0) = activity.startActivity(
    createDesignComponentIntent(activity, "local/photo_pager", PhotoPagerFragment.withArguments(photos = photos, startPosition = startPosition))
)

/**
 * The chooser gets a null title, so the system shows its default prompt.
 */
fun Activity.startSimpleShare(text: String) =
    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))

/** Starts the app anew from the splash, in a new process, so that it reads its settings again. */
fun Activity.restartApplication() {
    // Order matters: start the new task first, then finish every activity of this affinity, and
    // only then kill the current process.
    startActivity(SplashActivity.createNewTaskIntent(this))
    finishAffinity()
    Process.killProcess(Process.myPid())
}

/** A class's details (the "schedule_detail" component). */
fun Activity.startDesignScheduleDetails(sessionId: String, clubId: String) = startActivity(
    createDesignComponentIntent(this, "schedule_detail", Bundle().apply {
        // The two ids go in as plain string extras of the component bundle, not through a param
        // id.
        putString("arg_session_id", sessionId)
        putString("arg_club_id", clubId)
    })
)

/**
 * InstructorDetailsArgsDto takes clubId first and instructorId second, the reverse of this
 * function's parameter order.
 */
fun startDesignInstructorDetails(activity: Activity, instructorId: String, clubId: String) =
    activity.startActivity(createDesignComponentIntent(activity, "instructors_detail", InstructorDetailsArgsDto(clubId, instructorId).toBundle()))

fun startDesignInstructorComments(fragment: Fragment, args: CommentsArgsDto) =
    fragment.startActivity(createDesignComponentIntent(fragment.requireActivity(), "instructor_comments", args.toBundle()))

/**
 * The three filter editors share one component and differ only in the kind string (workouts, rooms
 * or instructors), with the club id passed as the param id.
 */
fun startScheduleFilterWorkoutsEditor(activity: Activity, clubId: String) = startScheduleFilterEditor(activity, clubId, "workouts")

fun startScheduleFilterRoomsEditor(activity: Activity, clubId: String) = startScheduleFilterEditor(activity, clubId, "rooms")

fun startScheduleFilterInstructorsEditor(activity: Activity, clubId: String) = startScheduleFilterEditor(activity, clubId, "instructors")

/**
 * apply runs on the bundle that putParamId returns, so the kind ends up in the same bundle as the
 * club id.
 */
private fun startScheduleFilterEditor(activity: Activity, clubId: String, kind: String) = activity.startActivity(
    createDesignComponentIntent(activity, "schedule_filter_list",
        Bundle().putParamId(clubId).apply { putString(ScheduleFilterListFragment.ARG_KIND, kind) })
)

/**
 * A null phone dials "tel:" with no number; ACTION_DIAL only fills in the dialer and needs no call
 * permission.
 */
fun startPhoneCall(activity: Activity, phone: String?) =
    activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone.orEmpty()}")))

/** The request code under which [startAuthIfNeeded] opens sign-in; RESULT_OK once the customer is signed in. */
const val REQUEST_CODE_AUTH = 7000

/** Opens sign-in: phone, code, and registration where the phone is not known yet. */
fun startDesignAuth(activity: Activity) {
    // Started without a result; startAuthIfNeeded is the variant for callers that need to learn
    // when sign-in finished.
    activity.startActivity(createDesignComponentIntent(activity, AuthFragment.COMPONENT_NAME))
}

/** Opens sign-in for a result while nobody is signed in; true when it had to, so the caller must not go on. */
fun Fragment.startAuthIfNeeded(): Boolean {
    // Same test as startDesignPersonalTraining: a missing or empty token means nobody is signed
    // in.
    val isLoggedIn = !Prefs.getString(R.string.pref_access_token).isNullOrEmpty()
    if (!isLoggedIn) {
        // The result arrives in this fragment's onActivityResult under REQUEST_CODE_AUTH.
        startActivityForResult(createDesignComponentIntent(requireActivity(), AuthFragment.COMPONENT_NAME), REQUEST_CODE_AUTH)
    }
    // With no token, sign-in opens and the function returns true; with a token, nothing starts and
    // it returns false.
    return !isLoggedIn
}

/** The salon booking screen ("salon_booking") for the club; with no club, for the club that the booking has. */
fun startDesignSalonRecord(activity: Activity, clubId: String?) = activity.startActivity(
    Intent(activity, DesignActivity::class.java)
        .putExtra(DesignActivity.EXTRA_SCREEN_NAME, "salon_booking")
        .putExtra(DesignActivity.EXTRA_COMPONENT_PREFIX + "salon_booking", clubId?.let { Bundle().putParamId(it) })
)

/** A salon specialist's reviews. */
fun startDesignSalonStaffComments(fragment: Fragment, staffId: String) = fragment.startActivity(
    createDesignComponentIntent(fragment.requireActivity(), "salon_booking_staff_comments", Bundle().putParamId(staffId))
)
/**
 * The three personal training pickers differ only in component id, and each reports back through
 * the fragment's onActivityResult under the given requestCode.
 */
fun startDesignPersonalTrainingSkus(fragment: Fragment, requestCode: Int) =
    fragment.startActivityForResult(createDesignComponentIntent(fragment.requireActivity(), "personal_training_services"), requestCode)

fun startDesignPersonalTrainingInstructors(fragment: Fragment, requestCode: Int) =
    fragment.startActivityForResult(createDesignComponentIntent(fragment.requireActivity(), "personal_training_instructors"), requestCode)

fun startDesignPersonalTrainingSlots(fragment: Fragment, requestCode: Int) =
    fragment.startActivityForResult(createDesignComponentIntent(fragment.requireActivity(), "personal_training_dates"), requestCode)

/** A class's booking through the club, for the args under the param id. */
fun startDesignClubBooking(activity: Activity, paramId: String) =
    activity.startActivity(createDesignComponentIntent(activity, "local/reserve", Bundle().putParamId(paramId)))

/** The device calendar's new event, filled in. */
fun startCalendarEvent(activity: Activity, startMillis: Long, endMillis: Long, title: String, location: String) =
    activity.startActivity(
        Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
    )

/** The rating of the customer's last visit. */
fun startDesignVisitRating(activity: Activity) = activity.startActivity(createDesignComponentIntent(activity, "rate_visit"))

/** The member's points: the "points" screen of the design. */
fun Activity.startDesignPoints() = startDesignScreen(this, "points")

fun Fragment.startDesignPointsHistory() = startActivity(createDesignComponentIntent(requireActivity(), "points_history"))

fun Activity.startDesignPointsHelp() = startActivity(createDesignComponentIntent(this, "how_to_get_points"))

fun Activity.startDesignGetPoints() = startActivity(createDesignComponentIntent(this, "points_getting"))

fun Activity.startDesignPrizes() = startActivity(createDesignComponentIntent(this, "prizes"))

/** The member card as a barcode, labelled with the signed-in customer's name. */
fun Activity.startDesignBarcode(card: String) {
    // If no customer is stored, both name parts are null and the label name becomes an empty
    // string.
    val customer = Prefs.getObject(R.string.pref_customer, Customer::class.java)
    // listOfNotNull drops missing parts, so a first name with no last name gives that name alone,
    // with no trailing space.
    val name = listOfNotNull(customer?.firstName, customer?.lastName).joinToString(" ")
    startActivity(createDesignComponentIntent(this, "local/barcode",
        BarcodeFragment.withArguments(barcode = CardBarcodeDto(card, getString(R.string.barcode_card_label), name))))
}

/** The shop of a club booking: the products that the booking's args under [paramId] name. */
fun startDesignShopping(activity: Activity, paramId: String) = activity.startActivity(
    Intent(activity, DesignActivity::class.java).putExtra(DesignActivity.EXTRA_SCREEN_NAME, "shopping")
        .putExtra(DesignActivity.EXTRA_COMPONENT_PREFIX + "shopping_list", Bundle().putParamId(paramId))
)

/**
 * This and the other shopping step helpers below pass the param id as the component's only
 * argument.
 */
fun Activity.startDesignShoppingSkuDetails(paramId: String) =
    startActivity(createDesignComponentIntent(this, "shopping_sku_detail", Bundle().putParamId(paramId)))

fun Activity.startDesignShoppingSkuPrices(paramId: String) =
    startActivity(createDesignComponentIntent(this, "shopping_sku_prices", Bundle().putParamId(paramId)))

fun Activity.startDesignShoppingSkuPriceDetails(paramId: String) =
    startActivity(createDesignComponentIntent(this, "shopping_sku_price_detail", Bundle().putParamId(paramId)))

fun Activity.startShoppingPurchaseRecipient(paramId: String) =
    startActivity(createDesignComponentIntent(this, "shopping_sku_certificate_recipient", Bundle().putParamId(paramId)))

/** The page (an agreement) in an outside app, as the in-app web screen is not in the app. */
fun Activity.startDesignWeb(url: String, title: String) = startWebExternal(this, url)


fun Activity.startDesignRenewCard(paramId: String) =
    startActivity(createDesignComponentIntent(this, "profile_old_prolongate", Bundle().putParamId(paramId)))

fun Activity.startProfileDocuments(paramId: String) =
    startActivity(createDesignComponentIntent(this, "profile_documents", Bundle().putParamId(paramId)))

fun startDesignProfileOldEdit(fragment: Fragment, requestCode: Int) =
    fragment.startActivityForResult(createDesignComponentIntent(fragment.requireActivity(), "profile_old_edit"), requestCode)

/** The freezing form of the customer's membership. */
fun startDesignSuspendCard(fragment: Fragment, requestCode: Int) = fragment.startActivityForResult(
    createDesignComponentIntent(fragment.requireActivity(), "profile_membership_add_freeze"), requestCode
)

fun Activity.startDesignAccountDepositReplenishment(paramId: String) =
    startActivity(createDesignComponentIntent(this, "profile_account_deposit_replenish", Bundle().putParamId(paramId)))

fun Activity.startDesignNotificationSettings() = startActivity(createDesignComponentIntent(this, "notifications_settings"))

fun Activity.startDesignProfileEdit(customerId: String) =
    startActivity(createDesignComponentIntent(this, "profile_edit", Bundle().putParamId(customerId)))

fun Activity.startDesignRelativeSettings(relativeId: String) =
    startActivity(createDesignComponentIntent(this, "profile_relative_settings", Bundle().putParamId(relativeId)))
/**
 * The payment form has its own activity, and PaymentFormActivity builds its intent instead of
 * DesignActivity.
 */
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
