/*
 * Shows a form for freezing a service, where the user picks start and end dates in date picker
 * dialogs and sends the request. The presenter owns the form state: the fragment passes it the id
 * from its arguments once the screen is ready, and the presenter pushes each new view model back
 * through onDataChanged. That model is cached here so that the pickers open on the current dates.
 * Picker results come back through onDatePickerResult, keyed by dialog id. The send button calls
 * presenter.freeze, and on success the host activity finishes with RESULT_OK.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileServiceFreezingFormPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileServiceFreezingFormView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileServiceFreezingFormViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.dialog.DatePickerDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.utils.getParamId
import org.joda.time.DateTime

class ProfileServiceFreezingFormFragment : DesignMvpFragment<ProfileServiceFreezingFormView, ProfileServiceFreezingFormPresenter>(),
    ProfileServiceFreezingFormView, DatePickerDialogFragment.OnFragmentListener {

    /**
     * Holds EMPTY until the presenter first calls onDataChanged; both pickers read their preset
     * dates and bounds from this field.
     */
    private var model: ProfileServiceFreezingFormViewModel = ProfileServiceFreezingFormViewModel.EMPTY
    private lateinit var instructionContainer: View

    override fun getTitle(context: Context, spellingHelper: SpellingResHelper): String {
        return spellingHelper.getString(R.string.freezing_label)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kept in a field because onDataChanged switches its visibility on every update.
        instructionContainer = view.findViewById(R.id.profileServiceFreezingFormInstructionContainer)

        requireView().findViewById<AppTextView4>(R.id.profileServiceFreezingFormStartBgView).setOnClickListener { selectStartDateClicked() }
        requireView().findViewById<AppTextView4>(R.id.profileServiceFreezingFormEndBgView).setOnClickListener { selectEndDateClicked() }
        requireView().findViewById<AppMaterialButton>(R.id.profileServiceFreezingFormSendButton).setOnClickListener { presenter.freeze() }
    }

    private fun selectStartDateClicked() {
        val startDate = model.startDate
        // Presets the picker to the current start date and passes model.minDate as the lower
        // bound.
        DatePickerDialogFragment.newInstance(DIALOG_ID_START_DATE, "",
            startDate.year, startDate.monthOfYear, startDate.dayOfMonth, model.minDate, null)
            .show(childFragmentManager, "choose_start_date")
    }

    private fun selectEndDateClicked() {
        // The end date may not come before the minimum freeze period is over
        val minOffset = if (model.freezeMinimum > 0) model.freezeMinimum - 1 else 0
        // With freezeMinimum 7 and a start on the 10th, the offset is 6, so the earliest end is
        // the 16th, and the 10th through 16th counted inclusively make seven days. A minimum of 0
        // or 1 gives offset 0, so the end may equal the start. The bound is cut to midnight before
        // it reaches the picker.
        val minDate = model.startDate.plusDays(minOffset)
        val endDate = model.endDate
        DatePickerDialogFragment.newInstance(DIALOG_ID_END_DATE, "",
            endDate.year, endDate.monthOfYear, endDate.dayOfMonth, minDate.withTimeAtStartOfDay(), null)
            .show(childFragmentManager, "choose_end_date")
    }

    override fun onDatePickerResult(tag: Int, year: Int, month: Int, day: Int) {
        // Joda reads month as month of year from 1 to 12, matching the monthOfYear values handed
        // to the picker. The time is set to midnight in the default zone.
        val date = DateTime(year, month, day, 0, 0)
        when (tag) {
            DIALOG_ID_START_DATE -> presenter.setStartDate(date)
            DIALOG_ID_END_DATE -> presenter.setEndDate(date)
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Falls back to an empty id when there are no arguments or they hold no id. The presenter
        // receives that value unchanged.
        presenter.setData(arguments?.getParamId() ?: "")
    }

    override fun onDataChanged(data: ProfileServiceFreezingFormViewModel) {
        // Stored before the views are updated so that any picker opened afterwards starts from
        // these dates.
        model = data
        val dateFormat = getString(R.string.date_only_short_format)
        // The plural form is picked by freezeDays and the same number is inserted, so a count of 5
        // selects the resource's form for 5.
        val endDate = data.endDate.toString(dateFormat) + " (" + resources.getQuantityString(R.plurals.days, data.freezeDays, data.freezeDays) + ")"
        requireView().findViewById<AppTextView4>(R.id.profileServiceFreezingFormEndField).text = endDate
        requireView().findViewById<AppTextView4>(R.id.profileServiceFreezingFormStartField).text = data.startDate.toString(dateFormat)
        requireView().findViewById<AppMaterialButton>(R.id.profileServiceFreezingFormSendButton).isEnabled = data.freezeEnabled
        // INVISIBLE keeps the button's space in the layout while loading, whereas the progress bar
        // is removed with GONE when idle.
        requireView().findViewById<AppMaterialButton>(R.id.profileServiceFreezingFormSendButton).visibility = if (data.isLoading) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<AppProgressBar4>(R.id.profileServiceFreezingFormLoadingView).visibility = if (data.isLoading) View.VISIBLE else View.GONE
        requireView().findViewById<AppTextView4>(R.id.profileServiceFreezingFormTitleView).setTextOrHide(data.serviceName)
        // Hidden when freezeAllowed is zero or negative, but its text below is still set on every
        // update.
        requireView().findViewById<AppTextView4>(R.id.profileServiceFreezingFormDaysLeftView).visibility = if (data.freezeAllowed > 0) View.VISIBLE else View.GONE
        requireView().findViewById<AppTextView4>(R.id.profileServiceFreezingFormDaysLeftView).text = getString(R.string.days_left_to_freeze_template,
            resources.getQuantityString(R.plurals.days, data.freezeAllowed, data.freezeAllowed))
        // Shown only when freezeMinimum exceeds 1, because a minimum of 1 adds no limit beyond
        // letting the end fall on the start day.
        instructionContainer.visibility = if (data.freezeMinimum > 1) View.VISIBLE else View.GONE
        requireView().findViewById<AppTextView4>(R.id.profileServiceFreezingFormInstructionView).text = getString(R.string.freezing_instructions_template_2,
            resources.getQuantityString(R.plurals.days, data.freezeMinimum, data.freezeMinimum))
    }

    override fun onFreezeSuccess() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun getComponentName(): String {
        return "profile_membership_add_freeze"
    }

    override fun getCardsLayoutId(designVariant: String): Int {
        return R.layout.component_profile_service_freezing_form_cards
    }

    override fun getCanvasLayoutId(designVariant: String): Int {
        return R.layout.component_profile_service_freezing_form_canvas
    }

    companion object {

        /**
         * These ids are passed to the picker and come back as the tag in onDatePickerResult. A tag
         * matching neither id is ignored.
         */
        private const val DIALOG_ID_START_DATE = 1
        private const val DIALOG_ID_END_DATE = 2

        fun newInstance(screen: String, bundle: Bundle? = null): ProfileServiceFreezingFormFragment {
            val fragment = ProfileServiceFreezingFormFragment()
            val args = DesignFragment.getArgBundle(screen)
            // putAll lets keys in the extra bundle overwrite those from getArgBundle with the same
            // name.
            bundle?.run { args.putAll(this) }
            fragment.arguments = args
            return fragment
        }
    }
}
