/*
 * Shows a personal-training booking summary and lets the user pick the customer, club, service,
 * instructor, time slot and comment before submitting. Taps either call the presenter directly
 * (clear, set, selectBooking) or open a picker screen or bottom-sheet dialog under a request code.
 * The picked customer comes back through onSingleChoiceDialogResult and the picked club through
 * onActivityResult, and both are sent on to the presenter. The presenter then pushes a whole
 * PersonalTrainingViewModel into onDataLoaded, which replaces `model` and redraws every section
 * from it, so views never hold state of their own.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSummaryPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSummaryView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignClubBooking
import com.elsanor.mobifitnessdemo.ui.common.startDesignClubList
import com.elsanor.mobifitnessdemo.ui.common.startDesignFeedback
import com.elsanor.mobifitnessdemo.ui.common.startDesignMySchedule
import com.elsanor.mobifitnessdemo.ui.common.startDesignPersonalTrainingInstructors
import com.elsanor.mobifitnessdemo.ui.common.startDesignPersonalTrainingSkus
import com.elsanor.mobifitnessdemo.ui.common.startDesignPersonalTrainingSlots
import com.elsanor.mobifitnessdemo.ui.common.startPhoneCall
import com.elsanor.mobifitnessdemo.ui.dialog.SingleChoiceBottomSheetDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppConstraintLayout
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4

class PersonalTrainingSummaryFragment : DesignMvpFragment<PersonalTrainingSummaryView, PersonalTrainingSummaryPresenter>(), PersonalTrainingSummaryView, SingleChoiceBottomSheetDialogFragment.OnFragmentListener {
    /**
     * Holds a default model until the presenter's first onDataLoaded and is replaced whole each
     * time after; click handlers and the customer dialog read it at tap time, so they see the last
     * pushed state.
     */
    private var model = PersonalTrainingViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These label texts are set once here; updateUI later changes only the instructor label's
        // visibility, never its text.
        view.findViewById<AppTextView4>(R.id.personalTrainingSummaryInstructorLabel).text = spellingResHelper.getString(R.string.activity_title_trainer_details)
        view.findViewById<AppTextView4>(R.id.personalTrainingSummaryClubLabel).text = spellingResHelper.getString(R.string.club)
        view.findViewById<AppTextView4>(R.id.personalTrainingSummaryActionCall).text = spellingResHelper.getString(R.string.call_club)

        // Must run after super.onViewCreated, because every listener looks up views through
        // requireView(), which throws before the view exists.
        initViewsListeners()
    }

    /**
     * Binds each control once per view; none of these handlers redraw the screen themselves, they
     * wait for the presenter to push a new model.
     */
    private fun initViewsListeners() {
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummaryCustomerLayout).setOnClickListener {
            selectCustomer()
        }
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummaryClubLayout).setOnClickListener {
            selectClub()
        }

        requireView().findViewById<AppIconView>(R.id.personalTrainingSummarySkuActionClear).setOnClickListener {
            presenter.clearSku()
        }
        requireView().findViewById<AppIconView>(R.id.personalTrainingSummarySlotActionClear).setOnClickListener {
            presenter.clearSlot()
        }
        requireView().findViewById<AppIconView>(R.id.personalTrainingSummaryInstructorActionClear).setOnClickListener {
            presenter.clearInstructor()
        }
        requireView().findViewById<AppIconView>(R.id.personalTrainingSummaryCommentActionClear).setOnClickListener {
            // Only empties the field; the TextWatcher below then reports the empty string to the
            // presenter.
            requireView().findViewById<AppMaterialEditText4>(R.id.personalTrainingSummaryCommentField).setText("")
        }

        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummarySkuLayout).setOnClickListener {
            startDesignPersonalTrainingSkus(this, REQUEST_SELECT_SKU)
        }
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummaryInstructorLayout).setOnClickListener {
            startDesignPersonalTrainingInstructors(this, REQUEST_SELECT_INSTRUCTOR)
        }
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummarySlotLayout).setOnClickListener {
            startDesignPersonalTrainingSlots(this, REQUEST_SELECT_SLOT)
        }

        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingSummaryActionSubmit).setOnClickListener {
            presenter.selectBooking()
        }
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryActionCall).setOnClickListener {
            // The phone number comes from the club in the current model and may be null when no
            // club is set; the handler does nothing if the fragment has no activity.
            activity?.let { startPhoneCall(it, model.club?.phone) }
        }
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryActionContact).setOnClickListener {
            activity?.let { startDesignFeedback(it) }
        }

        with(requireView().findViewById<TextView>(R.id.personalTrainingSummaryCommentField)) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Every change is reported, including programmatic setText calls; a null
                    // Editable is sent as an empty string.
                    presenter.setComment(s?.toString() ?: "")
                }
            })
        }
    }

    override fun onDataLoaded(data: PersonalTrainingViewModel) {
        model = data
        updateUI()
    }

    /**
     * Redraws every section from `model` on each push, so a section shows the same result no
     * matter which field changed.
     */
    private fun updateUI() {
        updateCustomerState()
        updateClubState()
        updateSkuState()
        updateInstructorState()
        updateSlotState()
        updateCommentState()
        updateSubmitState()
    }

    private fun updateCustomerState() {
        // When changing the customer is not allowed, the whole row is hidden, not just disabled.
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummaryCustomerLayout).isVisible = model.changeCustomerAllowed
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryCustomerTitle).text = getCustomerTitle(model.customer)
    }

    private fun updateClubState() {
        // The club row stays visible but disabled, so its click listener and selectClub do not
        // fire.
        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummaryClubLayout).isEnabled = model.changeClubAllowed
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryClubTitle).text = model.club?.title ?: ""
    }

    private fun updateSkuState() {
        val sku = model.sku
        val isSkuSelected = sku != null

        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummarySkuLabel).isVisible = isSkuSelected
        requireView().findViewById<AppIconView>(R.id.personalTrainingSummarySkuActionClear).isVisible = isSkuSelected
        // With sku null the label and clear icon are hidden and the title shows the "select
        // service" prompt; with a sku they show and the title is the sku title.
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummarySkuTitle).text = if (isSkuSelected) model.sku?.title else getString(R.string.select_personal_service)
    }

    private fun updateInstructorState() {
        val instructor = model.instructor
        val isInstructorSelected = instructor != null

        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryInstructorTitle).text = if (isInstructorSelected) model.instructor?.title else spellingResHelper.getString(R.string.select_personal_trainer)
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryInstructorLabel).isVisible = isInstructorSelected
        requireView().findViewById<AppIconView>(R.id.personalTrainingSummaryInstructorActionClear).isVisible = isInstructorSelected
        // The "not important" hint appears only when no instructor is chosen and the model allows
        // booking without one; for example, instructor null and withoutInstructorAllowed true
        // shows it, while a chosen instructor always hides it.
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryInstructorNotImportant).isVisible = !isInstructorSelected && model.withoutInstructorAllowed
    }

    private fun updateSlotState() {
        val slot = model.slot
        val isSlotSelected = slot != null
        // The date pattern comes from resources and is applied to the slot's dateTime only when a
        // slot is selected; otherwise the "select time" prompt is shown.
        val dateFormat = getString(R.string.personal_training_date_time_format)

        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummarySlotTitle).text = if (isSlotSelected) model.slot?.dateTime?.toString(dateFormat) else getString(R.string.select_time)
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummarySlotLabel).isVisible = isSlotSelected
        requireView().findViewById<AppIconView>(R.id.personalTrainingSummarySlotActionClear).isVisible = isSlotSelected
    }

    private fun updateCommentState() {
        // A comment of only spaces counts as blank, so the label and clear icon stay hidden even
        // though the field shows text.
        val isCommentSelected = model.commentAllowed && model.comment.isNotBlank()

        requireView().findViewById<AppConstraintLayout>(R.id.personalTrainingSummaryCommentLayout).isVisible = model.commentAllowed
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSummaryCommentLabel).isVisible = isCommentSelected
        requireView().findViewById<AppIconView>(R.id.personalTrainingSummaryCommentActionClear).isVisible = isCommentSelected
        // Only push the model value when it differs, so typing does not reset the cursor
        if (model.comment != requireView().findViewById<AppMaterialEditText4>(R.id.personalTrainingSummaryCommentField).text?.toString()) {
            // setText fires the TextWatcher, which sends the same text back to the presenter; the
            // equality check above stops that round trip once field and model agree.
            requireView().findViewById<AppMaterialEditText4>(R.id.personalTrainingSummaryCommentField).setText(model.comment)
        }
    }

    private fun updateSubmitState() {
        // The submit caption depends on whether the selected customer is the user themself.
        val submitTextId = if (model.customer.isSelf) R.string.reserve else R.string.to_reserve
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingSummaryActionSubmit).text = getString(submitTextId)
        // Only the model decides whether booking is possible; a tap calls presenter.selectBooking.
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingSummaryActionSubmit).isEnabled = model.submitAllowed
    }

    override fun navigateToBooking(paramId: String) {
        // Opens the booking screen with the presenter's id; does nothing if the fragment is
        // detached.
        activity?.let { startDesignClubBooking(it, paramId) }
    }

    /**
     * Opens the schedule screen first, then sets RESULT_OK on the host activity and finishes it,
     * so the caller receives the result after this screen closes.
     */
    override fun onCreateTrainingSuccess() {
        activity?.let { startDesignMySchedule(it) }
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun onCreateTrainingFailure() {
        showSnackbar(R.string.salon_reserve_failure)
    }

    private fun selectCustomer() {
        val items = model.availableCustomers
        // indexOfFirst gives -1 when the current customer is not in the list, and that value is
        // passed to the dialog unchanged.
        val currentIndex = items.indexOfFirst { it.id == model.customer.id }
        SingleChoiceBottomSheetDialogFragment.newInstance(
                REQUEST_SELECT_CUSTOMER,
                null,
                null,
                currentIndex,
                items.map { getCustomerTitle(it) }
        ).show(childFragmentManager, null)
    }

    /**
     * Only the customer request code is handled; an index outside availableCustomers makes
     * getOrNull return null and the method returns without touching the presenter.
     */
    override fun onSingleChoiceDialogResult(requestCode: Int, index: Int) {
        when (requestCode) {
            REQUEST_SELECT_CUSTOMER -> {
                val item = model.availableCustomers.getOrNull(index) ?: return
                presenter.setCustomer(item.id)
            }
        }
    }

    /**
     * A self customer titled "T" is shown as "T (" plus the my_account string plus ")"; anyone
     * else shows the bare title.
     */
    private fun getCustomerTitle(customer: PersonalTrainingViewModel.Customer): String = if (customer.isSelf) "${customer.title} (${getString(R.string.my_account)})" else customer.title

    private fun selectClub() {
        startDesignClubList(this, true, false, null, REQUEST_SELECT_CLUB)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_SELECT_CLUB -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Acts only on RESULT_OK with a non-null club id, which is sent to the
                    // presenter as a string.
                    ClubListActivity.getClubIdFromData(data)?.let { clubId ->
                        presenter.setClub(clubId.toString())
                    }
                }
            }
        }
    }

    /**
     * Returns the same layout whatever the variant.
     */
    override fun getCanvasLayoutId(variant: String) = R.layout.component_personal_training_summary

    override fun getCardsLayoutId(variant: String) = R.layout.component_personal_training_summary_cards

    override fun getComponentName() = "personal_training"

    /**
     * The request codes let one fragment tell its picker results apart; code 1 goes to the
     * bottom-sheet dialog, the others go to started screens.
     */
    companion object {
        private const val REQUEST_SELECT_CUSTOMER = 1
        private const val REQUEST_SELECT_CLUB = 2
        private const val REQUEST_SELECT_SKU = 3
        private const val REQUEST_SELECT_INSTRUCTOR = 4
        private const val REQUEST_SELECT_SLOT = 5

        /**
         * Builds the arguments from the screen name, then merges the optional bundle on top, so
         * its keys overwrite any keys with the same name.
         */
        fun newInstance(screen: String, bundle: Bundle? = null) = PersonalTrainingSummaryFragment().apply {
            val args = DesignFragment.getArgBundle(screen)
            bundle?.let { args.putAll(bundle) }
            arguments = args
        }
    }
}
