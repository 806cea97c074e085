/*
 * Shows a personal-training instructor's details: a cover photo pager, name and role, a star
 * rating with review count, social links, a description and a button to pick the instructor. Once
 * the screen is ready, the "id" argument goes to the presenter, which pushes Instructor models
 * back through onDataChanged. Each push replaces the stored model and redraws every section from
 * it. Click listeners are wired once in onViewCreated and read the stored model at tap time, so
 * they act on the latest data. When the presenter reports a selection, the host activity finishes
 * with RESULT_OK.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.CommentsArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingInstructorDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingInstructorDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignInstructorComments
import com.elsanor.mobifitnessdemo.ui.common.startDesignPhotoPager
import com.elsanor.mobifitnessdemo.ui.common.startWebExternal
import com.elsanor.mobifitnessdemo.ui.widgets.AppCustomRatingView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.ImagePagerAdapter
import com.elsanor.mobifitnessdemo.utils.RatingHelper
import java.text.DecimalFormat

class PersonalTrainingInstructorDetailsFragment : DesignMvpFragment<PersonalTrainingInstructorDetailsView, PersonalTrainingInstructorDetailsPresenter>(),
        PersonalTrainingInstructorDetailsView {

    /**
     * Starts as EMPTY so that listeners tapped before the first data push still read a non-null
     * model. It is replaced wholesale on each onDataChanged.
     */
    private var model: PersonalTrainingViewModel.Instructor = PersonalTrainingViewModel.Instructor.EMPTY

    /**
     * Prints up to two fraction digits and drops trailing zeros, e.g. 4.5 gives "4.5", 4.0 gives
     * "4" and 4.567 gives "4.57".
     */
    private val ratingValueFormat = DecimalFormat("###.##")
    /**
     * These lateinit fields are assigned in onViewCreated. Reading them in onDataChanged before
     * that would throw UninitializedPropertyAccessException.
     */
    private lateinit var imagesAdapter: ImagePagerAdapter
    private lateinit var ratingContainer: View
    private lateinit var socialContainer: View
    private lateinit var descriptionContainer: View

    override fun getComponentName(): String = "personal_training_instructors_detail"

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_personal_training_instructor_details

    override fun getCardsLayoutId(variant: String): Int = R.layout.component_personal_training_instructor_details_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        socialContainer = view.findViewById(R.id.personalTrainingInstructorSocialsContainer)
        descriptionContainer = view.findViewById(R.id.personalTrainingInstructorDescriptionContainer)
        ratingContainer = view.findViewById(R.id.personalTrainingInstructorRatingContainer)
        initPhotoViewPager()
        // Must run after the containers are found above, because it attaches a click handler to
        // ratingContainer.
        initViewListeners()
    }

    /**
     * Binds the cover ViewPager to an adapter with fit-center scaling. Tapping a photo with a
     * non-empty URL opens the full-screen pager with only that URL.
     */
    private fun initPhotoViewPager() {
        imagesAdapter = ImagePagerAdapter()
        imagesAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER)
        imagesAdapter.setOnSelectListener { url, position ->
            if (url.isNullOrEmpty()) return@setOnSelectListener
            activity?.startDesignPhotoPager(listOf(url), position)
        }
        val coverPager = requireView().findViewById<ViewPager>(R.id.personalTrainingInstructorCover)
        coverPager.adapter = imagesAdapter
    }

    private fun initViewListeners() {
        ratingContainer.setOnClickListener {
            // Opens comments for the instructor id and club id of the model that is current at tap
            // time.
            startDesignInstructorComments(CommentsArgsDto(model.id, model.clubId))
        }
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingInstructorSelectButton).setOnClickListener {
            presenter.selectTrainer()
        }
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingInstructorVkButton).setOnClickListener {
            // updateSocials hides a social button when its link is blank, so a visible button
            // always has a non-blank URL.
            activity?.startWebExternal(model.socialVk)
        }
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingInstructorFacebookButton).setOnClickListener {
            activity?.startWebExternal(model.socialFacebook)
        }
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingInstructorInstagramButton).setOnClickListener {
            activity?.startWebExternal(model.socialInstagram)
        }
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingInstructorTwitterButton).setOnClickListener {
            activity?.startWebExternal(model.socialTwitter)
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Nothing is requested when no "id" argument was supplied, which leaves the EMPTY model in
        // place.
        arguments?.getString(ARG_ID)?.let {
            presenter.setData(it)
        }
    }

    override fun onDataChanged(data: PersonalTrainingViewModel.Instructor) {
        // The model is stored first because the update helpers below read the field, not the
        // parameter.
        model = data
        // Update UI
        updateHeadInfoView()
        updateRatingView()
        updateSocials()
        descriptionContainer.visibility = if (data.description.isNotBlank()) View.VISIBLE else View.GONE
        requireView().findViewById<AppTextView4>(R.id.personalTrainingInstructorDescription).text = data.description
        requireView().findViewById<AppProgressBar4>(R.id.personalTrainingInstructorLoadingView).visibility = if (data.isLoading) View.VISIBLE else View.GONE
        // The select button shows only when selection is allowed and no load is running, so it
        // cannot be tapped mid-load.
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingInstructorSelectButton).visibility = if (data.isSelectAllowed && !data.isLoading) View.VISIBLE else View.GONE
    }

    private fun updateHeadInfoView() {
        // At most one photo is shown, the thumbnail. When it is blank the list is empty and the
        // placeholder image is displayed instead.
        val photos = if (model.thumbnail.isNotBlank()) listOf(model.thumbnail) else emptyList()
        imagesAdapter.setItems(photos)
        requireView().findViewById<AppCompatImageView>(R.id.personalTrainingInstructorCoverPlaceholderView).visibility =
            if (photos.isEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<AppTextView4>(R.id.personalTrainingInstructorName).text = model.title
        requireView().findViewById<AppTextView4>(R.id.personalTrainingInstructorRole).setTextOrHide(model.role)
    }

    private fun updateRatingView() {
        val normalizeRating = RatingHelper.normalizeRatingToFive(model.rating)
        val info = StringBuilder().apply {
            append(ratingValueFormat.format(model.rating))
            val reviews = model.commentsCount
            // The count clause is added only for a positive count with non-blank plural text. For
            // example, rating 4.5 with 12 comments gives "4.5", two spaces, then the plural text
            // for 12 in parentheses.
            val number = if (reviews > 0) resources?.getQuantityString(R.plurals.reviews, reviews, reviews).orEmpty() else ""
            if (number.isNotBlank()) append("  (").append(number).append(")")
        }
        // The whole rating row, which also opens comments, is hidden unless the normalized rating
        // is above zero.
        ratingContainer.visibility = if (normalizeRating > 0f) View.VISIBLE else View.GONE
        requireView().findViewById<AppCustomRatingView>(R.id.personalTrainingInstructorRatingValueView)
            .setValue(5, RatingHelper.getRoundedToHalf(normalizeRating))
        requireView().findViewById<AppTextView4>(R.id.personalTrainingInstructorRatingTitleView).text = info.toString()
    }

    private fun updateSocials() {
        // The whole social block follows isSocialEnabled. Inside it, each button shows only if its
        // own link is non-blank.
        socialContainer.visibility = if (model.isSocialEnabled) View.VISIBLE else View.GONE
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingInstructorVkButton).visibility =
            if (model.socialVk.isNotBlank()) View.VISIBLE else View.GONE
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingInstructorFacebookButton).visibility =
            if (model.socialFacebook.isNotBlank()) View.VISIBLE else View.GONE
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingInstructorInstagramButton).visibility =
            if (model.socialInstagram.isNotBlank()) View.VISIBLE else View.GONE
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingInstructorTwitterButton).visibility =
            if (model.socialTwitter.isNotBlank()) View.VISIBLE else View.GONE
    }

    /**
     * Called by the presenter after a selection. RESULT_OK is set before finishing so that the
     * launching activity receives it.
     */
    override fun onSelected() {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    companion object {
        private const val ARG_ID = "id"

        fun newInstance(
                screen: String,
                bundle: Bundle? = null
        ) = PersonalTrainingInstructorDetailsFragment().apply {
            // Starts from the design arguments for screen and copies every entry of the optional
            // bundle on top. The caller's bundle is therefore the only source of the "id" key read
            // in onScreenReady.
            arguments = DesignFragment.getArgBundle(screen).apply { bundle?.let { putAll(it) } }
        }
    }
}
