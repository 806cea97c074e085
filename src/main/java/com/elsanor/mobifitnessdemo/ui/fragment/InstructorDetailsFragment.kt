/*
 * Shows an instructor's profile screen: photo pager, name, rating with review count, phone and
 * description, social links and booking actions, plus an optional select mode that returns the
 * instructor id to the calling activity. Arguments are parsed in onCreate, views are bound and
 * listeners wired in onViewCreated, and onScreenReady renders the default model before asking the
 * presenter to load data. The presenter pushes results back through onDataLoaded, which replaces
 * the shared data field and re-renders all sections. Click handlers and the social lambdas read
 * data only when invoked, so they use whichever model was loaded last without being rebound.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.CommentsArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.InstructorDetailsArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.InstructorDetailsResultDto
import com.elsanor.mobifitnessdemo.mvp.presenter.TrainerDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.TrainerDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.InstructorDetailsViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignGroupSchedule
import com.elsanor.mobifitnessdemo.ui.common.startDesignInstructorComments
import com.elsanor.mobifitnessdemo.ui.common.startDesignPersonalTraining
import com.elsanor.mobifitnessdemo.ui.common.startDesignPhotoPager
import com.elsanor.mobifitnessdemo.ui.common.startPhoneCall
import com.elsanor.mobifitnessdemo.ui.common.startWebExternal
import com.elsanor.mobifitnessdemo.ui.widgets.AppCustomRatingView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.addLinks
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.ImagePagerAdapter
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.utils.RatingHelper
import com.elsanor.mobifitnessdemo.utils.share.ShareContentProvider
import com.elsanor.mobifitnessdemo.utils.takeIfNotBlank
import java.text.DecimalFormat

class InstructorDetailsFragment : DesignMvpFragment<TrainerDetailsView, TrainerDetailsPresenter>(), TrainerDetailsView, ShareContentProvider {

    companion object {

        /**
         * Variant names matched by the two layout getters; only main2 and main3 are checked
         * explicitly, so main1 and any unknown variant fall into the default branch and get layout
         * 1.
         */
        private const val VARIANT_MAIN1 = "main1"
        private const val VARIANT_MAIN2 = "main2"
        private const val VARIANT_MAIN3 = "main3"


        /**
         * The base bundle for the screen is built first and the extra args are merged on top, so
         * with Bundle.putAll a caller key with the same name overwrites the base entry.
         */
        fun newInstance(
            screen: String,
            args: Bundle? = null
        ) = InstructorDetailsFragment().apply {
            arguments = DesignFragment.getArgBundle(screen).apply {
                if (args != null) {
                    putAll(args)
                }
            }
        }
    }

    /**
     * Filled in onCreate; any read before that throws because the property is lateinit.
     */
    private lateinit var args: InstructorDetailsArgsDto

    private lateinit var instructorDetailsBaseInfoContainer: View
    private lateinit var instructorDetailsRatingContainer: View
    private lateinit var instructorDetailsActionsContainer: View
    private lateinit var instructorDetailsDescriptionContainer: View
    private lateinit var instructorDetailsSocialsContainer: View

    private lateinit var imagesAdapter: ImagePagerAdapter

    /**
     * Maps each social button view to a lambda that reads its URL from data at call time. It is
     * emptied in onDestroyView and rebuilt in initViews, so it never points at views of a
     * destroyed layout.
     */
    private var socialButtonMap: Map<View, () -> String> = emptyMap()

    /**
     * Starts as a default model so the first render in onScreenReady has values to show before the
     * presenter answers.
     */
    private var data: InstructorDetailsViewModel = InstructorDetailsViewModel()

    /**
     * Prints at most two fraction digits and drops trailing zeros: 4.0 becomes "4", 4.5 stays
     * "4.5", 4.567 becomes "4.57".
     */
    private val ratingValueFormat = DecimalFormat("###.##")

    override fun getCanvasLayoutId(variant: String): Int {
        return when(variant) {
            VARIANT_MAIN2 -> R.layout.component_instructor_details_2_canvas
            VARIANT_MAIN3 -> R.layout.component_instructor_details_3_canvas
            else -> R.layout.component_instructor_details_1_canvas
        }
    }

    override fun getCardsLayoutId(variant: String): Int {
        return when(variant) {
            VARIANT_MAIN2 -> R.layout.component_instructor_details_2_cards
            VARIANT_MAIN3 -> R.layout.component_instructor_details_3_cards
            else -> R.layout.component_instructor_details_1_cards
        }
    }

    override fun getComponentName(): String {
        return "instructors_detail"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A blank clubId is replaced by the default club id from account settings; copy keeps
        // every other field, and a non-blank clubId is kept as is.
        args = InstructorDetailsArgsDto(arguments).run {
            if (clubId.isBlank()) {
                copy(clubId = accountPrefs.getSettings().getDefaultClubId().toString())
            } else {
                this
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        socialButtonMap = mapOf()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initViews fills the lateinit containers and socialButtonMap that
        // initViewListeners iterates, so wiring listeners first would find an empty map and
        // uninitialised containers.
        initViews(view)
        initRecycleView()
        initViewListeners()
    }

    private fun initViews(view: View) {
        instructorDetailsBaseInfoContainer = view.findViewById(R.id.instructorDetailsBaseInfoContainer)
        instructorDetailsRatingContainer = view.findViewById(R.id.instructorDetailsRatingContainer)
        instructorDetailsActionsContainer = view.findViewById(R.id.instructorDetailsActionsContainer)
        instructorDetailsDescriptionContainer = view.findViewById(R.id.instructorDetailsDescriptionContainer)
        instructorDetailsSocialsContainer = view.findViewById(R.id.instructorDetailsSocialsContainer)

        socialButtonMap = createSocialButtonMap(instructorDetailsSocialsContainer)

        view.findViewById<AppMaterialButton>(R.id.instructorDetailsPersonalBookingButton).text = spellingResHelper.getString(R.string.personal_class)
        // Uses the title of the "timetable" navigation item when it is not blank, otherwise the
        // generic schedule string.
        view.findViewById<AppMaterialButton>(R.id.instructorDetailsGroupScheduleButton).text =
            franchisePrefs.findNavigationItemByAction("timetable")
                .title.takeIfNotBlank() ?: spellingResHelper.getString(R.string.schedule)
    }

    private fun createSocialButtonMap(v: View): Map<View, () -> String> {
        val vkView = v.findViewById<View>(R.id.instructorDetailsVkButton)
        val facebookView = v.findViewById<View>(R.id.instructorDetailsFacebookButton)
        val instagramView = v.findViewById<View>(R.id.instructorDetailsInstagramButton)
        val twitterView = v.findViewById<View>(R.id.instructorDetailsTwitterButton)
        val telegramView = v.findViewById<View>(R.id.instructorDetailsTelegramButton)
        val odnoklassnikiView = v.findViewById<View>(R.id.instructorDetailsOdnoklassnikiButton)
        return mapOf(
            vkView to { data.vkUrl },
            facebookView to { data.facebookUrl },
            instagramView to { data.instagramUrl },
            twitterView to { data.twitterUrl },
            telegramView to { data.telegramUrl },
            odnoklassnikiView to { data.odnoklassnikiUrl }
        )
    }

    private fun initRecycleView() {
        imagesAdapter = ImagePagerAdapter()
        imagesAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER)
        // Null or empty URLs are ignored; otherwise the full-screen photo pager opens with this
        // URL and the index reported by the adapter.
        imagesAdapter.setOnSelectListener { url, i ->
            if (!url.isNullOrEmpty()) {
                activity?.let { startDesignPhotoPager(it, listOf(url), i) }
            }
        }
        requireView().findViewById<ViewPager>(R.id.instructorDetailsPagerView)
            .adapter = imagesAdapter
    }

    private fun initViewListeners() {
        // pair.value() runs on each click, so the URL comes from the current model, not the one
        // present when the listener was set.
        socialButtonMap.forEach { pair ->
            pair.key.setOnClickListener { activity?.let { startWebExternal(it, pair.value()) } }
        }
        requireView().findViewById<View>(R.id.instructorDetailsPhoneView)
            .setOnClickListener {
                activity?.let { startPhoneCall(it, data.phone) }
            }
        requireView().findViewById<View>(R.id.instructorDetailsPersonalBookingButton)
            .setOnClickListener {
                presenter.createPersonalTraining()
            }
        requireView().findViewById<View>(R.id.instructorDetailsGroupScheduleButton)
            .setOnClickListener {
                activity?.let {
                    // The schedule is opened for this club and instructor, with the instructor's
                    // name from the current model.
                    startDesignGroupSchedule(it, GroupScheduleArgsDto(args.clubId, args.instructorId, data.title ))
                }
            }
        instructorDetailsRatingContainer.setOnClickListener {
            // Tapping the rating row opens this instructor's comments, scoped to the same club.
            startDesignInstructorComments(this, CommentsArgsDto(args.instructorId, args.clubId))
        }
        requireView().findViewById<View>(R.id.instructorDetailsSelectButton).setOnClickListener {
            activity?.apply {
                // The result carries the chosen instructor's id. The caller gets RESULT_OK and the
                // activity closes.
                setResult(Activity.RESULT_OK, InstructorDetailsResultDto(args.instructorId).toIntentData())
                finish()
            }
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()

        // Rendering first puts every section in a state defined by the default model; setData then
        // starts the load whose result arrives in onDataLoaded.
        updateViewState()
        presenter.setData(args)
    }

    override fun onDataLoaded(model: InstructorDetailsViewModel) {
        // The whole model is replaced, not merged, and every section is redrawn from it.
        data = model
        updateViewState()
    }

    private fun updateViewState() {
        updateHeadInfoView()
        updateRatingView()
        updateDescriptionsView()
        updateSocialsView()
        updateActionsView()

        // Controls
        requireView().findViewById<AppProgressBar4>(R.id.instructorDetailsProgressBar)
            .isVisible = data.isLoading

        // The select button appears only in select mode, and updateActionsView hides the action
        // container in that same mode, so the two never show together.
        requireView().findViewById<AppMaterialButton>(R.id.instructorDetailsSelectButton)
            .isVisible = args.isSelectAction
    }

    private fun updateSocialsView() {
        instructorDetailsSocialsContainer.apply {
            socialButtonMap.forEach {
                // A button is shown only when its URL is non-blank; the container is hidden when
                // no button remains visible, including when the map is empty.
                it.key.isVisible = it.value().isNotBlank()
            }
            isVisible = socialButtonMap.isNotEmpty() && socialButtonMap.any { it.key.isVisible }
        }
    }

    private fun updateHeadInfoView() {
        // A blank photo URL yields an empty list, which clears the pager and reveals the
        // placeholder image.
        val photoUrlList = if (data.photoUrl.isBlank()) {
            listOf()
        } else {
            listOf(data.photoUrl)
        }
        imagesAdapter.setItems(photoUrlList)
        requireView().findViewById<AppCompatImageView>(R.id.instructorDetailsPhotoPlaceholderView)
            .isVisible = photoUrlList.isEmpty()

        requireView().findViewById<AppTextView4>(R.id.instructorDetailsTitleView)
            .setTextOrHide(data.title)
        requireView().findViewById<AppTextView4>(R.id.instructorDetailsSubtitleView)
            .setTextOrHide(data.subtitle)
    }

    private fun updateRatingView() {
        // The stars get the value normalised to a five-point scale and rounded by
        // getRoundedToHalf, while the text shows the raw data.rating. The whole rating container
        // is hidden unless data.rating is above zero.
        val rating = RatingHelper.normalizeRatingToFive(data.rating)
        val ratingText = ratingValueFormat.format(data.rating)

        val commentsCount = data.commentsCount
        // A count of zero or less gives empty text, so the title is the rating alone; with rating
        // 4.5 and 3 reviews it becomes "4.5   (" plus the plural string for 3 plus ")".
        val commentsText = if (commentsCount > 0) {
            resources.getQuantityString(R.plurals.reviews, commentsCount, commentsCount)
        } else {
            ""
        }.orEmpty()

        var ratingTitle = ratingText
        if (commentsText.isNotBlank()) {
            ratingTitle = "$ratingText   ($commentsText)"
        }

        // Controls
        instructorDetailsRatingContainer.isVisible = data.rating > 0

        requireView().findViewById<AppCustomRatingView>(R.id.instructorDetailsRatingValueView)
            .setValue(5, RatingHelper.getRoundedToHalf(rating))
        requireView().findViewById<AppTextView4>(R.id.instructorDetailsRatingTitleView)
            .text = ratingTitle
    }

    private fun updateActionsView() {
        requireView().findViewById<View>(R.id.instructorDetailsPersonalBookingButton)
            .isVisible = data.canTrainPersonally

        requireView().findViewById<View>(R.id.instructorDetailsGroupScheduleButton)
            .isVisible = data.canTrainGroups

        // Reads back the visibility just assigned above, so the container stays hidden when the
        // instructor trains neither personally nor in groups.
        val allActionsVisible = requireView().findViewById<View>(R.id.instructorDetailsPersonalBookingButton)
            .isVisible || requireView().findViewById<View>(R.id.instructorDetailsGroupScheduleButton)
            .isVisible

        // In select mode the booking actions are hidden regardless of what the instructor offers.
        val actionsVisible = !args.isSelectAction && allActionsVisible

        instructorDetailsActionsContainer.isVisible = actionsVisible
    }

    private fun updateDescriptionsView() {
        // setTextOrHide returns the view, and its visibility afterwards shows whether a phone
        // number was present.
        val phoneVisible = requireView().findViewById<AppMaterialButton>(R.id.instructorDetailsPhoneView)
            .setTextOrHide(data.phone)
            .isVisible

        requireView().findViewById<AppTextView4>(R.id.instructorDetailsDescriptionView)
            .setTextOrHide(data.description)
            .addLinks()
        // The same view is looked up again to read its visibility after setTextOrHide; the
        // container is shown if either the description or the phone is visible.
        val aboutStaffVisible = requireView().findViewById<AppTextView4>(R.id.instructorDetailsDescriptionView)
            .isVisible

        instructorDetailsDescriptionContainer.isVisible = aboutStaffVisible || phoneVisible
    }

    /**
     * Reached when the presenter answers createPersonalTraining from the booking button.
     */
    override fun startPersonalTrainingScreen() {
        activity?.let { startDesignPersonalTraining(it) }
    }

    override fun getShareContent(): Any {
        // Arguments are positional and in a different order from socialButtonMap, so they must
        // follow TrainerContent's own parameter order.
        return ShareContentProvider.TrainerContent(
            data.twitterUrl,
            data.vkUrl,
            data.instagramUrl,
            data.facebookUrl,
            data.telegramUrl,
            data.odnoklassnikiUrl
        )
    }

    override fun getAvailableShareTypes(): List<Int> {
        return listOf(0, 1, 3)
    }

    override fun getShareContentType(): Int {
        return 4
    }
}
