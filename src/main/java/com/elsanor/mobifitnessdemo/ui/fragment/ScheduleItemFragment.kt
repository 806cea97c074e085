/*
 * Shows the details screen of one scheduled workout and turns the user's taps into presenter
 * calls. onScreenReady passes the arguments parsed in onCreate to the presenter. Each result
 * arrives in onDataLoaded, which replaces the whole model and runs updateViewState, and that
 * redraws every block from the model alone. Most views are looked up in the layout on each update,
 * but twelve block containers are bound once in initViews, so initViews must run before any
 * update. Trainer rows are reused by index, and the relatives list reads its count and items
 * through lambdas over the current model, so it changes only after notifyDataSetChanged.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.application.GlideApp
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.utils.ColorStyler
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.model.dto.ScheduleItemArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleItemPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleItemView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemDetailsViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startCalendarEvent
import com.elsanor.mobifitnessdemo.ui.common.startDesignAuth
import com.elsanor.mobifitnessdemo.ui.common.startDesignClubBooking
import com.elsanor.mobifitnessdemo.ui.common.startDesignInstructorDetails
import com.elsanor.mobifitnessdemo.ui.common.startDesignMySchedule
import com.elsanor.mobifitnessdemo.ui.common.startWebExternal
import com.elsanor.mobifitnessdemo.ui.dialog.AlertDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppDivider
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppLinearLayout
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.DrawableProcessor
import com.elsanor.mobifitnessdemo.ui.widgets.FirstItemSpaceDecorator
import com.elsanor.mobifitnessdemo.ui.widgets.LastItemSpaceDecorator
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.BaseDesignRecyclerAdapter
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder
import com.elsanor.mobifitnessdemo.utils.ErrorUtils
import com.elsanor.mobifitnessdemo.utils.LinkifyUtils
import com.elsanor.mobifitnessdemo.utils.ScheduleUtils
import com.elsanor.mobifitnessdemo.utils.TimeUtils
import com.elsanor.mobifitnessdemo.utils.Utils
import com.elsanor.mobifitnessdemo.utils.share.ShareContentProvider
import com.elsanor.mobifitnessdemo.views.SpaceItemDecoration
import javax.inject.Inject

/**
 * Serves as the MVP view for ScheduleItemPresenter, as the listener for the cancel-reservation
 * dialog and as the source of share content. The presenter drives it through the ScheduleItemView
 * overrides below.
 */
class ScheduleItemFragment : DesignMvpFragment<ScheduleItemView, ScheduleItemPresenter>(),
    ScheduleItemView, AlertDialogFragment.AlertDialogListener, ShareContentProvider {

    companion object {
        /**
         * Request code given to the cancel-reservation dialog; onPositiveButtonClicked acts only
         * when it gets this code back.
         */
        private const val DIALOG_CANCEL_RESERVE = 1

        /**
         * Starts from the base screen bundle of DesignFragment.getArgBundle and merges the
         * optional extra bundle on top, so a key present in both takes the extra bundle's value.
         * onCreate later parses these arguments into ScheduleItemArgsDto.
         */
        fun newInstance(screen: String, bundle: Bundle? = null): ScheduleItemFragment {
            val fragment = ScheduleItemFragment()
            val args = DesignFragment.getArgBundle(screen)
            bundle?.let {
                args.putAll(bundle)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Supplies the fallback club id in onCreate, so it must be injected before onCreate reads it;
     * otherwise the lateinit access throws.
     */
    @Inject
    lateinit var clubPrefs: ClubPrefs

    /**
     * Tinted in onViewCreated and handed to each trainer row when the row is created, where it
     * serves as both the loading image and the error image.
     */
    private var trainerPhotoPlaceholder: Drawable? = null
    /**
     * Starts as a default model so every update method can read it before the first load result;
     * onDataLoaded replaces it wholesale.
     */
    private var model = ScheduleItemDetailsViewModel()

    /**
     * Block containers bound once in initViews. The update methods toggle their visibility, so
     * they must not be touched before onViewCreated.
     */
    private lateinit var scheduleItemLoadingView: View
    private lateinit var scheduleItemErrorContainer: View
    private lateinit var scheduleItemEmptyContainer: View
    private lateinit var scheduleItemQuickInfoContainer: View
    private lateinit var scheduleItemChangesContainer: View
    private lateinit var scheduleItemActionButtonsContainer: View
    private lateinit var scheduleItemVideoPreviewContainer: View
    private lateinit var scheduleItemWorkoutGroupContainer: View
    private lateinit var scheduleItemWorkoutDescriptionContainer: View
    private lateinit var scheduleItemLabelsContainer: View
    private lateinit var scheduleItemTrainersContainer: View
    private lateinit var scheduleItemReserveContainer: View

    /**
     * Parsed in onCreate and sent unchanged to the presenter on every load and retry; its clubId
     * is also used when opening trainer details.
     */
    private lateinit var args: ScheduleItemArgsDto

    /**
     * Wires every button once per view. Reserve and continue-reserve both go to preEntry, so both
     * pass the login check, while the waiting-list cancel button calls the presenter directly with
     * no login check.
     */
    private fun initViewsListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.scheduleItemVideoPreviewView).setOnClickListener {
            activity?.let { startWebExternal(it, model.data.videoUrl) }
        }
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemRetryButton).setOnClickListener {
            loadData()
        }
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemToFavoritesButton).setOnClickListener {
            toggleFavoriteState()
        }
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemToCalendarButton).setOnClickListener {
            addToCalendar()
        }
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemCancelReserveButton).setOnClickListener {
            cancelReserveActivated()
        }
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemRemindButton).setOnClickListener {
            addReminder()
        }
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemWaitingListRecordButton).setOnClickListener {
            addToWaitingList()
        }
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemWaitingListCancelButton).setOnClickListener {
            presenter.removeFromWaitingList()
        }
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemContinueReserveButton).setOnClickListener {
            preEntry()
        }
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemReserveButton).setOnClickListener {
            preEntry()
        }
        // Every edit, including the setText done in updatePreEntryBlockState, pushes the full
        // field text to the presenter; a null editable is sent as an empty string.
        requireView().findViewById<AppMaterialEditText4>(R.id.scheduleItemCommentField)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    presenter.setComment(editable?.toString() ?: "")
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment add the calendar item that onCreateOptionsMenu inflates.
        setHasOptionsMenu(true)
        args = ScheduleItemArgsDto(arguments)
        // A blank club id in the arguments falls back to the stored club id, e.g. an empty clubId
        // with a stored id of 42 becomes "42".
        if (args.clubId.isBlank()) {
            args = args.copy(clubId = clubPrefs.id.toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The placeholder must exist before updateViewState below can create trainer rows, because
        // each row keeps the placeholder it was given at creation.
        trainerPhotoPlaceholder = requireContext()
            .let { DrawableProcessor(it) }
            .getDrawableWithTint(R.drawable.ic_human_photo_outline_black_40dp, palette.icon)
        // Order matters: containers are bound before the listeners and the list adapter are set
        // up, and all three before the first updateViewState, which reads both the containers and
        // the adapter.
        initViews(view)
        initViewsListeners()
        initCustomersRecyclerView()
        updateViewState()
    }

    private fun initViews(view: View) {
        scheduleItemLoadingView = view.findViewById(R.id.scheduleItemLoadingView)
        scheduleItemErrorContainer = view.findViewById(R.id.scheduleItemErrorContainer)
        scheduleItemEmptyContainer = view.findViewById(R.id.scheduleItemEmptyContainer)
        scheduleItemQuickInfoContainer = view.findViewById(R.id.scheduleItemQuickInfoContainer)
        scheduleItemChangesContainer = view.findViewById(R.id.scheduleItemChangesContainer)
        scheduleItemActionButtonsContainer = view.findViewById(R.id.scheduleItemActionButtonsContainer)
        scheduleItemVideoPreviewContainer = view.findViewById(R.id.scheduleItemVideoPreviewContainer)
        scheduleItemWorkoutGroupContainer = view.findViewById(R.id.scheduleItemWorkoutGroupContainer)
        scheduleItemWorkoutDescriptionContainer = view.findViewById(R.id.scheduleItemWorkoutDescriptionContainer)
        scheduleItemLabelsContainer = view.findViewById(R.id.scheduleItemLabelsContainer)
        scheduleItemTrainersContainer = view.findViewById(R.id.scheduleItemTrainersContainer)
        scheduleItemReserveContainer = view.findViewById(R.id.scheduleItemReserveContainer)
    }

    private fun initCustomersRecyclerView() {
        // Adds base padding before the first relative and after the last one, and small padding
        // between the others. This runs from onViewCreated, so each new view gets one set of
        // decorations.
        listOf(
            FirstItemSpaceDecorator(
                0,
                resources.getDimensionPixelOffset(R.dimen.base_padding)
            ),
            LastItemSpaceDecorator(
                0,
                resources.getDimensionPixelOffset(R.dimen.base_padding)
            ),
            SpaceItemDecoration(
                0,
                resources.getDimensionPixelOffset(R.dimen.small_padding)
            )
        ).forEach {
            requireView().findViewById<AppRecyclerView>(R.id.scheduleItemAccountRelativesRecycleView).addItemDecoration(it)
        }
        // The adapter holds no data of its own. Count, items, selection and clicks are lambdas
        // over the fragment's current model, so a new model shows up only after
        // notifyDataSetChanged in updateViewState.
        requireView().findViewById<AppRecyclerView>(R.id.scheduleItemAccountRelativesRecycleView).adapter =
            ScheduleItemCustomerRecyclerAdapter(
                this,
                R.layout.component_schedule_item_block_account_relatives_list_item_normal,
                R.layout.component_schedule_item_block_account_relatives_list_item_active,
                {
                    // A lone default customer is not listed
                    if (model.data.customers.size == 1 && model.data.customers.first().isDefaultCustomer) 0
                    else model.data.customers.size
                },
                { position -> model.data.customers[position] },
                { position -> model.data.customers[position].id == model.data.selectedCustomerId },
                { position -> presenter.selectCustomer(model.data.customers[position].id) },
            )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.schedule_item_activity_menu, menu)
    }

    /**
     * The menu calendar item is shown only when canEditFavorites is false. The action-buttons
     * block, which has its own calendar button, needs canEditFavorites to be true, so the two are
     * never visible together. A menu without the item is left alone.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val calendarMenuItem = menu.findItem(R.id.menu_add_to_calendar) ?: return
        calendarMenuItem.isVisible = model.data.canAddToCalendar && !model.data.canEditFavorites
    }

    /**
     * Handles only the calendar item; every other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_add_to_calendar -> {
                addToCalendar()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Loading starts here rather than in onViewCreated; the retry button repeats the same call.
     */
    override fun onScreenReady() {
        super.onScreenReady()
        loadData()
    }

    private fun loadData() {
        presenter.setData(args)
    }

    override fun onDataLoaded(model: ScheduleItemDetailsViewModel) {
        this.model = model
        updateViewState()
    }

    /**
     * Each block method decides its own visibility from the model, so this can run any number of
     * times. The menu is invalidated so that onPrepareOptionsMenu rereads canAddToCalendar and
     * canEditFavorites.
     */
    private fun updateViewState() {
        updateLoadingState()
        updateEmptyViewState()
        updateErrorViewState()
        updateQuickInfoBlockState()
        updateChangesBlockState()
        updateReservationBlockState()
        updateActionButtonsBlockState()
        updateTrainersBlockState()
        updateLabelsBlockState()
        updateWorkoutGroupBlockState()
        updateWorkoutDescriptionBlockState()
        updateVideoPreviewBlockState()
        activity?.invalidateOptionsMenu()

        // Follows the same rule as the adapter count. A single default customer hides the list;
        // two or more customers, or a single customer who is not the default, show it. E.g.
        // [default] gives GONE with 0 rows, and [default, relative] gives VISIBLE with 2 rows.
        requireView().findViewById<AppRecyclerView>(R.id.scheduleItemAccountRelativesRecycleView).visibility =
            if (model.data.customers.size > 1 || model.data.customers.firstOrNull()?.isDefaultCustomer == false) View.VISIBLE
            else View.GONE

        // Needed because the adapter reads the model through lambdas and does not notice a new
        // model by itself.
        requireView().findViewById<AppRecyclerView>(R.id.scheduleItemAccountRelativesRecycleView).adapter?.notifyDataSetChanged()
    }

    private fun updateLoadingState() {
        // The spinner shows only while loading with nothing to display, so reloading over existing
        // data keeps the content on screen.
        scheduleItemLoadingView.isVisible = model.isLoading && model.isEmpty
    }

    private fun updateEmptyViewState() {
        // Shown only when nothing came back and loading finished without an error.
        scheduleItemEmptyContainer.isVisible = model.isEmpty && !model.isLoading && !model.hasError
    }

    private fun updateErrorViewState() {
        // While loading, the container stays hidden even if an earlier error is still set; the
        // message text is built only when an error exists.
        scheduleItemErrorContainer.isVisible = model.hasError && !model.isLoading
        if (!model.hasError) return

        requireView().findViewById<AppTextView4>(R.id.scheduleItemErrorView).text = ErrorUtils.getErrorMessageText(
            model.error,
            spellingResHelper
        )
    }

    private fun updateQuickInfoBlockState() {
        val scheduleItem = model.data
        // Hidden entirely without a quick-info block. Otherwise the colour dot is tinted with the
        // workout colour and the text rows are filled.
        scheduleItemQuickInfoContainer.isVisible = scheduleItem.hasQuickInfoBlock
        if (!scheduleItem.hasQuickInfoBlock) return

        ImageViewCompat.setImageTintList(
            requireView().findViewById<AppIconView>(R.id.scheduleItemColorView),
            ColorStateList.valueOf(scheduleItem.workoutColor)
        )
        requireView().findViewById<AppTextView4>(R.id.scheduleItemWorkoutView).text = scheduleItem.workoutTitle
        requireView().findViewById<AppTextView4>(R.id.scheduleItemLabelNewView).isVisible = scheduleItem.isNew
        // The template receives the start time formatted by TimeUtils.formatScheduleTime together
        // with the raw duration value.
        requireView().findViewById<AppTextView4>(R.id.scheduleItemTimeView).setTextOrHide(
            getString(
                R.string.schedule_item_time_start_and_duration_template,
                TimeUtils.formatScheduleTime(scheduleItem.startTime),
                scheduleItem.duration
            )
        )

        requireView().findViewById<AppTextView4>(R.id.scheduleItemRoomView).setTextOrHide(scheduleItem.roomTitle)
        requireView().findViewById<AppTextView4>(R.id.scheduleItemLevelView).setTextOrHide(scheduleItem.level)
        requireView().findViewById<AppTextView4>(R.id.scheduleItemAgeView).setTextOrHide(
            if (scheduleItem.age.isBlank()) "" else getString(R.string.template_age, scheduleItem.age)
        )

        // Depends on the row visibility set just above, so it must be computed after those rows.
        // The divider shows if at least one of the room, level and age rows is visible.
        requireView().findViewById<AppDivider>(R.id.scheduleItemQuickInfoInnerDivider).isVisible = listOf(
            requireView().findViewById<AppTextView4>(R.id.scheduleItemRoomView),
            requireView().findViewById<AppTextView4>(R.id.scheduleItemLevelView),
            requireView().findViewById<AppTextView4>(R.id.scheduleItemAgeView),
        ).any { it.isVisible }
    }

    /**
     * Visibility is decided twice. First the container opens if there is a reserve block or a
     * non-blank price; then all subviews are hidden and each sub-block reveals its own views;
     * finally the container stays only if some subview ended up visible. E.g. a reserve block
     * whose sub-blocks show nothing leaves the container hidden.
     */
    private fun updateReservationBlockState() {
        val scheduleItem = model.data
        scheduleItemReserveContainer.isVisible = model.data.hasReserveBlock || scheduleItem.priceText.isNotBlank()
        if (!scheduleItemReserveContainer.isVisible) return

        // Resetting every subview first means that a sub-block which returns early, such as a
        // disabled waiting list, leaves its views hidden rather than showing the previous state.
        getReserveContainerSubviews().forEach { it.isVisible = false }
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryHookView).setTextOrHide(scheduleItem.hookMessage)
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPriceView).setTextOrHide(scheduleItem.priceText)

        updateAvailableSlotsBlockState()
        updateWaitingListRecordBlockState()
        updatePreEntryBlockState()
        updateReservedBlockState()

        scheduleItemReserveContainer.isVisible = getReserveContainerSubviews().any { it.isVisible }
    }

    // Shows the text only when allowed and not blank
    private fun TextView.setTextOrHide(show: Boolean, text: String?) {
        // A null text counts as blank and hides the view; the text is assigned even when the view
        // is hidden.
        isVisible = show && (text?.isNotBlank() ?: false)
        this.text = text
    }

    private fun updateActionButtonsBlockState() {
        // The buttons block needs both hasActionsBlock and canEditFavorites; inside it, the
        // calendar and favourite buttons are toggled separately.
        scheduleItemActionButtonsContainer.isVisible =
            model.data.hasActionsBlock && model.data.canEditFavorites
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemToCalendarButton).isVisible =
            model.data.canAddToCalendar
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemToFavoritesButton).isVisible =
            model.data.canEditFavorites

        // Icon and label follow isFavorite: a favourite gets the filled star with the remove text,
        // anything else gets the outline star with the add text.
        val favoriteIcon = if (model.data.isFavorite)
            R.drawable.ic_star_filled_black_24dp
        else
            R.drawable.ic_star_outline_black_24dp
        val favoriteText = if (model.data.isFavorite)
            R.string.remove_from_favorites
        else
            R.string.to_favorites
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemToFavoritesButton)
            .setIcon(
                ContextCompat.getDrawable(
                    requireContext(), favoriteIcon
                )
            )
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemToFavoritesButton)
            .setText(getString(favoriteText))

        activity?.invalidateOptionsMenu()
    }

    private fun updateAvailableSlotsBlockState() {
        val scheduleItem = model.data
        // noSlots means capacity is tracked and none is left. The no-slots text is hidden once the
        // user is on the waiting list, and its icon is also hidden when a reservation exists.
        val noSlots = scheduleItem.run { hasCapacity && capacityLeft <= 0 }
        requireView().findViewById<AppTextView4>(R.id.scheduleItemNoAvailableSlotsView).isVisible =
            noSlots && !scheduleItem.waitingRecord.isRecorded
        requireView().findViewById<AppIconView>(R.id.scheduleItemNoAvailableSlotsIconView).isVisible =
            noSlots && !scheduleItem.waitingRecord.isRecorded && scheduleItem.reservedState == null
        // The slots text shows only when capacity is tracked. Worked cases: capacityLeft 0 gives
        // an empty text, which hides the row; capacity 20 with 5 left fills the first template
        // with 5 and 20; a capacity of 0 with 5 left uses the second template with 5 alone.
        requireView().findViewById<AppTextView4>(R.id.scheduleItemAvailableSlotsView).setTextOrHide(
            scheduleItem.hasCapacity, when {
                noSlots                -> ""
                scheduleItem.capacity > 0 -> getString(
                    R.string.schedule_item_info_available_slots_template,
                    scheduleItem.capacityLeft, scheduleItem.capacity
                )
                else                   -> getString(
                    R.string.schedule_item_info_available_slots_template_2,
                    scheduleItem.capacityLeft
                )
            }
        )
    }

    private fun updateChangesBlockState() {
        // Hidden when showChanges is false. Otherwise the header comes from
        // ScheduleUtils.getChangeAnnouncement and the body from
        // ScheduleUtils.getChangeDescriptionText.
        val show = model.data.changes.run { showChanges }
        if (!show) {
            scheduleItemChangesContainer.isVisible = false
            return
        }

        val changes = model.data.changes
        val title =
            ScheduleUtils.getChangeAnnouncement(changes.title, changes.type, spellingResHelper)
        val description = ScheduleUtils.getChangeDescriptionText(
            changes.workoutTitle,
            changes.type,
            changes.date,
            changes.instructorTitles,
            spellingResHelper
        )
        requireView().findViewById<AppTextView4>(R.id.scheduleItemChangesHeaderView).setTextOrHide(title)
        requireView().findViewById<AppTextView4>(R.id.scheduleItemChangesBodyView)
            .setTextOrHide("$description ${changes.note}".trim())
        scheduleItemChangesContainer.isVisible = true
    }

    private fun updateLabelsBlockState() {
        val scheduleItem = model.data
        val labels = scheduleItem.labels
        // A null labels object hides the whole block; otherwise each constraint group follows one
        // flag.
        scheduleItemLabelsContainer.isVisible = labels != null
        if (labels == null) return

        requireView().findViewById<Group>(R.id.scheduleItemPopularGroup).isVisible = labels.isPopular
        requireView().findViewById<Group>(R.id.scheduleItemCommercialGroup).isVisible = labels.isCommercial
        requireView().findViewById<Group>(R.id.scheduleItemReserveOnlyGroup).isVisible = labels.isReserveOnly
        requireView().findViewById<Group>(R.id.scheduleItemFreeTrialGroup).isVisible = labels.isFreeTrial
    }

    /**
     * preEntryLaterState drives the starts-at text and the remind button. preEntryRunningState
     * drives the reserve buttons, the temporary-hold notice and the comment field.
     * schedulePreEntryEnded drives the ended notice. A null field hides its views.
     */
    private fun updatePreEntryBlockState() {
        val scheduleItem = model.data
        val preEntryLaterState = scheduleItem.preEntryLaterState
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryStartsAtView).isVisible = preEntryLaterState != null
        // The remind button disappears once shouldNotifyPreEntryStarted is set, and the starts-at
        // message is then wrapped in the reminder template.
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemRemindButton).isVisible =
            preEntryLaterState != null && !preEntryLaterState.shouldNotifyPreEntryStarted
        if (preEntryLaterState != null) {
            // Built from the start moment formatted as day/month/year, plus
            // TimeUtils.formatScheduleTime of the same moment.
            var message = getString(
                R.string.schedule_pre_entry_starts_at,
                preEntryLaterState.preEntryStartAt.toString("dd/MM/yyyy"),
                preEntryLaterState.preEntryStartAt.run {
                    TimeUtils.formatScheduleTime(this)
                }
            )
            if (preEntryLaterState.shouldNotifyPreEntryStarted) {
                message = getString(R.string.schedule_pre_entry_reminder_info, message)
            }

            requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryStartsAtView).text = message
        }

        // A blank selectedCustomerId labels the button with R.string.reserve; any other id uses
        // R.string.to_reserve.
        val reserveButtonText =
            if (model.data.selectedCustomerId.isBlank()) R.string.reserve else R.string.to_reserve
        val preEntryRunningState = scheduleItem.preEntryRunningState
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemReserveButton).isVisible =
            preEntryRunningState != null && preEntryRunningState.canStartReserve
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemReserveButton).text =
            getString(reserveButtonText)
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemContinueReserveButton).isVisible =
            preEntryRunningState != null && preEntryRunningState.canContinueReserve
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryTemporarilyReservedView).isVisible =
            preEntryRunningState != null && preEntryRunningState.isTemporarilyReserved
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryEndedView).isVisible =
            scheduleItem.schedulePreEntryEnded != null
        requireView().findViewById<AppMaterialEditText4>(R.id.scheduleItemCommentField).isGone =
            preEntryRunningState == null || !preEntryRunningState.canComment
        // Setting the text fires the TextWatcher from initViewsListeners. Each redraw therefore
        // also sends this comment to presenter.setComment, or an empty string when there is no
        // running state.
        requireView().findViewById<AppMaterialEditText4>(R.id.scheduleItemCommentField).setText(
            preEntryRunningState?.comment
        )
    }

    private fun updateReservedBlockState() {
        val scheduleItem = model.data
        val reservedState = scheduleItem.reservedState
        // The reserved marker and message show only when reservedState exists; the message is the
        // relative variant when selectedCustomerId is not blank.
        requireView().findViewById<AppIconView>(R.id.scheduleItemPreEntryReservedIconView).isVisible =
            reservedState != null
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryReservedView).isVisible =
            reservedState != null
        // Without a reservation, the cancel button and the cancellation-lost text stay hidden
        // because updateReservationBlockState reset them beforehand.
        if (reservedState == null) return

        val messageRes = if (model.data.selectedCustomerId.isBlank())
            R.string.schedule_pre_entry_register_done
        else
            R.string.schedule_pre_entry_register_done_relative
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryReservedView).text = getString(messageRes)
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemCancelReserveButton).isVisible =
            reservedState.isCancellationAvailable
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryCancellationLostView).isVisible =
            reservedState.isCancellationLost
        // The late-cancel text takes its hour count from Utils.getHours and is resolved through
        // spellingResHelper.
        if (reservedState.isCancellationLost) {
            val cancellationPermittedHours =
                Utils.getHours(context, reservedState.cancellationHours)
            requireView()
                .findViewById<AppTextView4>(R.id.scheduleItemPreEntryCancellationLostView).text =
                spellingResHelper.getString(
                    R.string.schedule_pre_entry_register_done_late_for_cancel,
                    cancellationPermittedHours
                )
        }
    }

    private fun updateTrainersBlockState() {
        // Hidden without an instructors block. Otherwise each instructor is bound to the row at
        // its index, and surplus rows are dropped.
        scheduleItemTrainersContainer.isVisible = model.data.hasInstructorsBlock
        if (!scheduleItemTrainersContainer.isVisible) return

        model.data.instructors.forEachIndexed { index, trainer ->
            updateTrainerItemBlockState(index, trainer)
        }
        requireView().findViewById<AppLinearLayout>(R.id.scheduleItemTrainerListLayout).apply {
            // Removes rows left over from a longer previous list, e.g. 3 rows for 2 instructors
            // removes one view at index 2. Binding has already added any missing rows, so the
            // count is never negative, and equal counts remove nothing.
            removeViews(model.data.instructors.size, childCount - model.data.instructors.size)
        }
    }

    private fun updateVideoPreviewBlockState() {
        // Tapping the preview opens videoUrl outside the app, as wired in initViewsListeners. The
        // image is loaded with the same shadow shape as both placeholder and error image.
        scheduleItemVideoPreviewContainer.isVisible = model.data.hasVideoBlock
        if (!scheduleItemVideoPreviewContainer.isVisible) return

        GlideApp.with(requireView().findViewById<AppCompatImageView>(R.id.scheduleItemVideoPreviewView))
            .load(model.data.videoPreviewUrl)
            .placeholder(R.drawable.shape_bg_bottom_white_shadow)
            .error(R.drawable.shape_bg_bottom_white_shadow)
            .fitCenter()
            .into(requireView().findViewById<AppCompatImageView>(R.id.scheduleItemVideoPreviewView))
    }

    private fun updateWaitingListRecordBlockState() {
        val waitingRecord = model.data.waitingRecord
        // A disabled waiting list returns early, leaving its views hidden by the earlier reset;
        // otherwise the recorded and not-recorded views swap according to isRecorded.
        if (!waitingRecord.enabled) return

        val isRecorded = waitingRecord.isRecorded
        requireView().findViewById<AppIconView>(R.id.scheduleItemWaitingListRecordedIconView).isVisible = isRecorded
        requireView().findViewById<AppTextView4>(R.id.scheduleItemWaitingListReservedLabelView).isVisible = isRecorded
        requireView().findViewById<AppTextView4>(R.id.scheduleItemWaitingListRecordedMessageView).isVisible = isRecorded
        requireView().findViewById<AppTextView4>(R.id.scheduleItemWaitingListAvailableView).isVisible = !isRecorded
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemWaitingListRecordButton).isVisible = !isRecorded
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemWaitingListCancelButton).isVisible = isRecorded
    }

    private fun updateWorkoutDescriptionBlockState() {
        scheduleItemWorkoutDescriptionContainer.isVisible = model.data.hasDescriptionBlock
        // The text is set even when the block is hidden. Links are added after the text is
        // assigned, so they apply to the new text.
        requireView().findViewById<AppTextView4>(R.id.scheduleItemWorkoutDescriptionView).apply {
            text = model.data.description
            LinkifyUtils.addLinks(this)
        }
    }

    private fun updateWorkoutGroupBlockState() {
        scheduleItemWorkoutGroupContainer.isVisible = model.data.hasGroupTitleBlock
        // The group title is written regardless of the block's visibility.
        requireView().findViewById<AppTextView4>(R.id.scheduleItemWorkoutGroupView).text = model.data.groupTitle
    }

    /**
     * Lists every view the reservation block owns. updateReservationBlockState hides all of them
     * first and then checks whether any is visible, so a view added to that block must also be
     * added here.
     */
    private fun getReserveContainerSubviews(): List<View> = listOf(
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPriceView),
        requireView().findViewById<AppIconView>(R.id.scheduleItemNoAvailableSlotsIconView),
        requireView().findViewById<AppTextView4>(R.id.scheduleItemNoAvailableSlotsView),
        requireView().findViewById<AppTextView4>(R.id.scheduleItemAvailableSlotsView),
        requireView().findViewById<AppIconView>(R.id.scheduleItemWaitingListRecordedIconView),
        requireView().findViewById<AppTextView4>(R.id.scheduleItemWaitingListAvailableView),
        requireView().findViewById<AppTextView4>(R.id.scheduleItemWaitingListReservedLabelView),
        requireView().findViewById<AppTextView4>(R.id.scheduleItemWaitingListRecordedMessageView),
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemWaitingListRecordButton),
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemWaitingListCancelButton),
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryStartsAtView),
        requireView().findViewById<AppIconView>(R.id.scheduleItemPreEntryReservedIconView),
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryReservedView),
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryTemporarilyReservedView),
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryCancellationLostView),
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryEndedView),
        requireView().findViewById<AppTextView4>(R.id.scheduleItemPreEntryHookView),
        requireView().findViewById<AppMaterialEditText4>(R.id.scheduleItemCommentField),
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemRemindButton),
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemReserveButton),
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemContinueReserveButton),
        requireView().findViewById<AppMaterialButton>(R.id.scheduleItemCancelReserveButton),
    )

    private fun updateTrainerItemBlockState(index: Int, instructor: ScheduleItemDetailsViewModel.Instructor) {
        // Trainer rows are reused by index: an existing child is rebound only when its instructor
        // id differs, and new children are inflated only past the current child count. Rows past
        // the instructor count are removed in updateTrainersBlockState.
        val trainerView = if (index < requireView().findViewById<AppLinearLayout>(R.id.scheduleItemTrainerListLayout).childCount) {
            requireView().findViewById<AppLinearLayout>(R.id.scheduleItemTrainerListLayout).getChildAt(index).apply {
                val viewTag = this.tag as TrainerViewHolder
                // A new id produces a copy of the holder with the same title and avatar views, so
                // updateData rebinds the existing row in place; a matching id leaves the row
                // untouched.
                if (viewTag.id != instructor.id) {
                    this.tag = viewTag.copy(id = instructor.id).apply {
                        updateData(instructor.title, instructor.photo)
                    }
                }
            }
        } else {
            // New rows are inflated against the list for layout parameters but attached
            // explicitly, passed through withPalette, and tagged with a holder that is used both
            // for rebinding and for clicks.
            withPalette(layoutInflater.inflate(R.layout.component_schedule_item_block_trainer_item, requireView().findViewById<AppLinearLayout>(R.id.scheduleItemTrainerListLayout), false))
                .apply {
                    requireView().findViewById<AppLinearLayout>(R.id.scheduleItemTrainerListLayout).addView(this)
                    this.tag = TrainerViewHolder(
                        instructor.id,
                        findViewById(R.id.scheduleItemTrainerTitleView),
                        findViewById(R.id.scheduleItemTrainerImageView),
                        trainerPhotoPlaceholder
                    ).apply {
                        updateData(instructor.title, instructor.photo)
                    }
                }
        }

        // The listener is reset on every update and reads the id from the tag at click time, so a
        // reused row always opens its current instructor.
        trainerView.setOnClickListener { view ->
            val trainerViewHolder = view.tag as? TrainerViewHolder ?: return@setOnClickListener
            navigateToTrainerDetails(trainerViewHolder.id)
        }
    }

    private fun navigateToTrainerDetails(instructorId: String) {
        // Opens instructor details within the club taken from args.
        activity?.let { startDesignInstructorDetails(it, instructorId, args.clubId) }
    }

    private fun addReminder() {
        // The saved snackbar appears right after the presenter call, without waiting for any
        // result.
        presenter.updateReminder(true, true)
        showSnackbar(R.string.saved)
    }

    private fun addToWaitingList() {
        if (!startAuthIfNeeded()) {
            presenter.addToWaitingList()
        }
    }

    /**
     * Returns true when the user is not logged in, after trying to start the auth screen, so
     * callers act only on false. E.g. when logged out, auth starts, true is returned and no
     * presenter call follows.
     */
    private fun startAuthIfNeeded(): Boolean {
        val isLoggedIn = accountPrefs.isLoggedIn
        if (!isLoggedIn) {
            activity?.let { startDesignAuth(it) }
        }

        return !isLoggedIn
    }

    private fun preEntry() {
        if (!startAuthIfNeeded()) {
            presenter.reserve()
        }
    }

    /**
     * Opens club booking with the given parameter id; nothing happens when the fragment has no
     * activity.
     */
    override fun navigateToReserve(paramId: String) {
        activity?.let { startDesignClubBooking(it, paramId) }
    }

    /**
     * Asks for confirmation first. Without a context nothing is shown, and only the positive
     * answer reaches the presenter through onPositiveButtonClicked.
     */
    private fun cancelReserveActivated() {
        val context = context ?: return
        AlertDialogFragment.AlertDialogBuilder(context)
            .setRequestCode(DIALOG_CANCEL_RESERVE)
            .setMessage(getString(R.string.dialog_cancel_reserve_message))
            .setPositiveButtonText(R.string.yes)
            .setNegativeButtonText(R.string.no)
            .build()
            .show(childFragmentManager, null)
    }

    private fun toggleFavoriteState() {
        // Taps are ignored until data exists.
        if (model.isEmpty) return
        presenter.toggleUserSchedule()
    }

    private fun addToCalendar() {
        // Needs loaded data and a realDateTimeInterval. The event gets its start and end millis,
        // the workout title and the club address.
        if (model.isEmpty) return
        val dateTimeInterval = model.data.realDateTimeInterval ?: return
        activity?.let {
            startCalendarEvent(
                it, dateTimeInterval.startMillis, dateTimeInterval.endMillis,
                model.data.workoutTitle, model.data.clubAddress
            )
        }
    }

    override fun onPositiveButtonClicked(requestCode: Int, params: Bundle) {
        if (requestCode == DIALOG_CANCEL_RESERVE) {
            presenter.cancelReserve(R.string.canceling_reserve_message)
        }
    }

    override fun navigateToUserSchedule() {
        // Opens the user's schedule and then finishes the hosting activity.
        activity?.let { startDesignMySchedule(it) }
        activity?.finish()
    }

    override fun onUserScheduleUpdateFailed() {
        showSnackbar(R.string.message_user_schedule_update_failed)
    }

    override fun onReserveCanceled() {
        showSnackbar(R.string.reserve_canceled_message)
    }

    override fun changeUserScheduleStateSuccessful(added: Boolean) {
        showSnackbar(if (added) R.string.workout_added_to_user_schedule_toast else R.string.workout_removed_from_user_schedule_toast)
    }

    /**
     * A negative answer needs no action.
     */
    override fun onNegativeButtonClicked(requestCode: Int, params: Bundle) {
    }

    override fun isScrollRequired(): Boolean = true

    override fun getComponentName(): String {
        return "schedule_detail"
    }

    override fun getTitle(context: Context, spellingHelper: SpellingResHelper): String {
        // Empty until data is loaded; after that, the start date in the "EE, dd MMM" pattern, i.e.
        // weekday, day and short month.
        return if (model.isEmpty) "" else model.data.startTime.toString(
            "EE, dd MMM"
        )
    }

    /**
     * Both layout getters ignore variant and return one fixed layout each.
     */
    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_schedule_item_canvas
    override fun getCardsLayoutId(variant: String): Int = R.layout.component_schedule_item_cards

    /**
     * Shares the start time, workout title and club title of the current model.
     */
    override fun getShareContent(): ShareContentProvider.ScheduleContent {
        return ShareContentProvider.ScheduleContent(
            model.data.startTime, model.data.workoutTitle, model.data.clubTitle
        )
    }

    override fun getShareContentType(): Int = 3

    override fun getAvailableShareTypes(): List<Int> = listOf(0, 1, 2, 4, 5)

    /**
     * Stored in each trainer row's tag. Because it is a data class, the copy in
     * updateTrainerItemBlockState keeps the same views and placeholder while changing only the id.
     */
    data class TrainerViewHolder(
        val id: String,
        val title: TextView,
        val avatar: ImageView,
        val placeholder: Drawable?,
    ) {
        // Sets the name and loads the avatar cropped to a circle, showing the placeholder while
        // loading and on failure.
        fun updateData(trainerName: String, avatarUrl: String) {
            title.text = trainerName
            GlideApp.with(avatar)
                .load(avatarUrl)
                .placeholder(placeholder)
                .error(placeholder)
                .circleCrop()
                .into(avatar)
        }
    }

    /**
     * Lists the account's customers. Every piece of data comes from the lambdas, and selection
     * affects only the view type and therefore the layout.
     */
    class ScheduleItemCustomerRecyclerAdapter(
        paletteProvider: ColorStyler.PaletteProvider,
        private val normalItemLayoutId: Int,
        private val selectedItemLayoutId: Int,
        private val dataCountProvider: () -> Int,
        private val dataProvider: (position: Int) -> ScheduleItemDetailsViewModel.CustomerInfo,
        private val isSelected: (position: Int) -> Boolean,
        private val onClickListener: (position: Int) -> Unit,
    ) : BaseDesignRecyclerAdapter(
        paletteProvider = paletteProvider,
    ) {

        private val viewTypeNormal = 1
        private val viewTypeSelected = 2

        /**
         * The view type carries the selection state, so after notifyDataSetChanged a row whose
         * selection changed is given the other layout.
         */
        override fun getItemViewType(position: Int): Int = if (isSelected(position)) viewTypeSelected
        else viewTypeNormal

        override fun getLayoutId(viewType: Int): Int =
            if (viewType == viewTypeSelected) selectedItemLayoutId else normalItemLayoutId

        /**
         * createDesignView from BaseDesignRecyclerAdapter receives the view type, and each holder
         * shares the adapter's data and click lambdas.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder =
            CustomerInfoViewHolder(createDesignView(parent, viewType), dataProvider, onClickListener)

        override fun getItemCount(): Int = dataCountProvider()
    }

    /**
     * Binds one customer row; applyData fetches the item through dataProvider at bind time.
     */
    class CustomerInfoViewHolder(
        view: View,
        private val dataProvider: (Int) -> ScheduleItemDetailsViewModel.CustomerInfo,
        private val onClickListener: (Int) -> Unit,
    ) : SimpleRecyclerViewHolder(view) {

        private val titleView: TextView = view.findViewById(R.id.scheduleItemAccountRelativeTitleView)
        private val subtitleView: TextView = view.findViewById(R.id.scheduleItemAccountRelativeSubTitleView)
        private val reservedView: View = view.findViewById(R.id.scheduleItemAccountRelativeReservedView)
        private val temporarilyReservedView: View =
            view.findViewById(R.id.scheduleItemAccountRelativeTemporarilyReservedView)

        init {
            // Set once per holder and reads dataPosition when tapped, so a rebound holder reports
            // its current position.
            view.setOnClickListener { onClickListener(dataPosition) }
        }

        override fun applyData(dataPosition: Int) {
            super.applyData(dataPosition)
            val item = dataProvider(dataPosition)
            // The reserved and temporarily reserved markers follow the item's two flags
            // independently.
            reservedView.isVisible = item.isReserved
            temporarilyReservedView.isVisible = item.isTemporarilyReserved
            titleView.text = item.title
            // The default customer is labelled with the my-account string instead of its own
            // subtitle.
            subtitleView.text = if (item.isDefaultCustomer)
                itemView.context.getString(R.string.my_account)
            else
                item.subtitle
        }
    }
}
