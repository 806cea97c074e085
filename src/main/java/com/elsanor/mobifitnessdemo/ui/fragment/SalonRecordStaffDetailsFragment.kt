/*
 * Shows one staff member's details for salon booking: a photo pager, name, position, description,
 * rating with review count, and social links. The arguments built by `with` and `newInstance`
 * carry the staff id, club id, select flag and result key, and are read back through the
 * overridden view getters. When the screen is ready the presenter's `getData` is called, and the
 * result arrives in `onDataLoaded`, which fills the views and delegates to the rating and social
 * helpers. In select mode the confirm button goes through the presenter to `onSelected`, which
 * returns the staff id to the calling activity; otherwise the booking button leads through
 * `onRecordPrepared` to the record screen.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordStaffDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.SalonRecordStuffDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignSalonRecord
import com.elsanor.mobifitnessdemo.ui.common.startDesignSalonStaffComments
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.ImagePagerAdapter
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.utils.IntentUtils
import com.elsanor.mobifitnessdemo.utils.RatingHelper
import kotlinx.android.synthetic.main.component_salon_record_staff_details_canvas.*
import java.text.DecimalFormat

class SalonRecordStaffDetailsFragment :
    DesignMvpFragment<SalonRecordStuffDetailsView, SalonRecordStaffDetailsPresenter>(),
    SalonRecordStuffDetailsView {

    companion object {
        /**
         * Fallback extra name for the selection result, used when no result key argument was
         * supplied.
         */
        private const val DEFAULT_RESULT_KEY = "data"

        private const val EXTRA_CLUB_ID = "extra_club_id"
        private const val EXTRA_STAFF_ID = "extra_staff_id"

        private const val EXTRA_IS_SELECT = "extra_action_select"

        private const val EXTRA_RESULT_KEY = "extra_result_key"

        /**
         * Writes all four extras into the given bundle, or into a new one when none is given; a
         * null clubId or resultKey is stored as null, so the getters return null and argResultKey
         * falls back to "data".
         */
        fun with(
            bundle: Bundle? = null,
            staffId: String,
            clubId: String? = null,
            isSelect: Boolean = false,
            resultKey: String? = null
        ): Bundle {
            return (bundle ?: Bundle()).apply {
                putString(EXTRA_CLUB_ID, clubId)
                putString(EXTRA_STAFF_ID, staffId)
                putBoolean(EXTRA_IS_SELECT, isSelect)
                putString(EXTRA_RESULT_KEY, resultKey)
            }
        }

        /**
         * Starts from the base argument bundle for the screen and then merges the caller's bundle,
         * so caller keys with the same name replace the base values.
         */
        fun newInstance(
            screen: String,
            bundle: Bundle? = null
        ): SalonRecordStaffDetailsFragment {
            return SalonRecordStaffDetailsFragment().apply {
                arguments = DesignFragment.getArgBundle(screen).apply {
                    if (bundle != null) putAll(bundle)
                }
            }
        }
    }

    /**
     * Assigned in initViewPager during onViewCreated; onDataLoaded relies on that having already
     * run.
     */
    private lateinit var photoPagerAdapter: ImagePagerAdapter

    /**
     * Keeps at most one fraction digit and drops a trailing zero, e.g. 4.0 becomes "4" and 9.76
     * becomes "9.8".
     */
    private val numberFormat = DecimalFormat("###.#")

    //region Arguments
    override fun isActionSelect(): Boolean {
        // Returns false when there are no arguments or the flag is absent.
        return arguments?.getBoolean(EXTRA_IS_SELECT, false) ?: false
    }

    override fun getClubId(): String? {
        return arguments?.getString(EXTRA_CLUB_ID)
    }

    override fun getStaffId(): String? {
        return arguments?.getString(EXTRA_STAFF_ID)
    }
    //endregion

    //region LifeCycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewPager()

        val staffId = getStaffId().orEmpty()
        // A missing or blank staff id hides both action buttons.
        val isManageEnabled = staffId.isNotBlank()

        // The confirm and booking buttons are mutually exclusive: select mode shows only confirm,
        // otherwise only booking.
        salonRecordStaffDetailsConfirmButton.isVisible = isManageEnabled && isActionSelect()
        salonRecordStaffDetailsConfirmButton.setOnClickListener {
            onConfirmButtonClicked()
        }

        salonRecordStaffDetailsBookingButton.isVisible = isManageEnabled && !isActionSelect()
        salonRecordStaffDetailsBookingButton.setOnClickListener {
            onBookingButtonClicked()
        }

        salonRecordStaffDetailsRatingContainer.setOnClickListener {
            // staffId here may be an empty string when no id was passed.
            startDesignSalonStaffComments(this, staffId)
        }
    }

    private fun initViewPager() {
        photoPagerAdapter = ImagePagerAdapter()
        photoPagerAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER)
        salonRecordStaffDetailsPhotoViewPager.adapter = photoPagerAdapter
    }

    private fun onConfirmButtonClicked() {
        presenter.select()
    }

    private fun onBookingButtonClicked() {
        presenter.prepareForRecord()
    }
    //endregion

    //region Com.MvpView
    override fun onScreenReady() {
        super.onScreenReady()

        presenter.getData()
    }

    override fun onDataLoaded(data: SalonRecordViewModel.Stuff) {
        photoPagerAdapter.setItems(data.images)
        // The placeholder appears only when the staff member has no images.
        salonRecordStaffDetailsPhotoPlaceholderView.isVisible = data.images.isEmpty()
        salonRecordStaffDetailsNameView.text = data.name
        setTextOrHide(salonRecordStaffDetailsPositionView, data.position)
        salonRecordStaffDetailsDescriptionContainer.isVisible = data.description.isNotBlank()
        salonRecordStaffDetailsDescriptionView.text = data.description
        updateRatingView(data.rating, data.commentsCount)

        updateSocials(data)
    }

    private fun updateRatingView(rating: Number, commentsCount: Number) {
        // Both values are compared as floats, so zero or a negative value counts as absent.
        val hasRating = rating.toFloat() > 0
        val hasComments = commentsCount.toFloat() > 0

        salonRecordStaffDetailsRatingContainer.isVisible = hasRating || hasComments
        // The container accepts clicks only when there are comments, so the comments screen cannot
        // be opened from a rating alone.
        salonRecordStaffDetailsRatingContainer.isEnabled = hasComments

        salonRecordStaffDetailsRatingValueView.isVisible = hasRating
        salonRecordStaffDetailsRatingTitleView.isVisible = hasRating
        salonRecordStaffDetailsCommentsCountView.isVisible = hasComments

        // When both values are absent, nothing else needs filling, and the preferences lookup is
        // skipped.
        if (!hasRating && !hasComments) return

        val ratingSystemType = getFranchisePrefs().ratingSystem.type
        // The stars use the rating normalized to five for the franchise rating system, rounded to
        // a half; the text title shows the raw rating instead.
        val ratingValue = RatingHelper.normalizeRatingToFive(rating, ratingSystemType)
        val ratingTitle = numberFormat.format(rating.toFloat())
        // The count is truncated to an int both to choose the plural form and as the format
        // argument, e.g. 3.0 gives 3.
        val commentsTitle = resources.getQuantityString(R.plurals.reviews, commentsCount.toInt(), commentsCount.toInt())

        salonRecordStaffDetailsRatingValueView.setValue(5, RatingHelper.getRoundedToHalf(ratingValue))
        salonRecordStaffDetailsRatingTitleView.text = ratingTitle
        // Beside a rating the count is wrapped in parentheses, e.g. "(3 reviews)"; alone it is
        // shown bare.
        salonRecordStaffDetailsCommentsCountView.text = if (hasRating) "($commentsTitle)" else commentsTitle
    }

    private fun updateSocials(stuff: SalonRecordViewModel.Stuff) {
        salonRecordStaffDetailsSocialsContainer.run {

            // The Twitter button is paired with an empty string, so it always stays hidden.
            val links = listOf(
                salonRecordStaffDetailsVkButton to stuff.socialVk,
                salonRecordStaffDetailsFacebookButton to stuff.socialFb,
                salonRecordStaffDetailsInstagramButton to stuff.socialInstagram,
                salonRecordStaffDetailsTwitterButton to "",
            )

            links.forEach { (button, url) ->
                button.isVisible = url.isNullOrBlank().not()
                button.setOnClickListener {
                    IntentUtils.openUrl(this@SalonRecordStaffDetailsFragment.context, url)
                }
            }

            // The whole socials block is hidden when no button is left visible.
            isVisible = links.any { (button, _) -> button.isVisible }
        }
    }

    override fun onSelected() {
        val activity = activity ?: return
        // The staff id is returned under the caller's result key, or under "data" when none was
        // given.
        val intent = Intent().putExtra(argResultKey, getStaffId())

        // The result is set before finishing so that the calling activity receives it.
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    override fun onRecordPrepared() {
        val activity = activity ?: return
        // The club id is passed through as is and may be null.
        startDesignSalonRecord(activity, getClubId())
    }
    //endregion

    private val argResultKey: String
        get() = arguments?.getString(EXTRA_RESULT_KEY) ?: DEFAULT_RESULT_KEY

    override fun getComponentName(): String {
        // Fixed component name for this screen.
        return "salon_booking_staff_detail"
    }

    /**
     * The variant is ignored; every variant uses the same cards layout.
     */
    override fun getCardsLayoutId(variant: String): Int {
        return  R.layout.component_salon_record_staff_details_cards
    }
    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_salon_record_staff_details_canvas
    }
}
