/*
 * Lets the user rate a visited event with either five stars or an NPS scale, plus an optional
 * comment. Every input from the star view, NPS view and comment field goes to the presenter. The
 * presenter answers with a complete EventRatingViewModel in onDataLoaded, which redraws all
 * widgets from it, so the shown state follows the presenter rather than the widgets. The send
 * button calls confirm and the home action calls postpone. The presenter ends the flow through
 * finishWithSuccess or finishWithCanceled, which set the host activity's result and close it.
 * Loading begins in onScreenReady.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.EventRatingPresenter
import com.elsanor.mobifitnessdemo.mvp.view.EventRatingView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.EventRatingViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.ui.widgets.AppRateNpsView
import com.elsanor.mobifitnessdemo.ui.widgets.AppStarsView
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4

import org.joda.time.DateTime

class VisitRatingFragment : DesignMvpFragment<EventRatingView, EventRatingPresenter>(), EventRatingView {

    private var model: EventRatingViewModel = EventRatingViewModel.EMPTY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives the home (up) item, which postpones the
        // rating.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppMaterialButton>(R.id.rateVisitSendButton).setOnClickListener {
            presenter.confirm()
        }
        // Both rating widgets feed the same setRating; onDataLoaded shows at most one of them.
        requireView().findViewById<AppStarsView>(R.id.rateVisitStarsField).setListener { rate ->
            presenter.setRating(rate)
        }
        requireView().findViewById<AppRateNpsView>(R.id.rateVisitNpsField).setListener { rate ->
            presenter.setRating(rate)
        }
        requireView().findViewById<AppMaterialEditText4>(R.id.rateVisitCommentField).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is sent as an empty string; the presenter may answer with
                // onDataLoaded, whose comparison below stops the text being written back.
                presenter.setComment(s?.toString() ?: "")
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_rate_visit_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_rate_visit_cards
    }

    override fun getComponentName(): String {
        return "rate_visit"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // postpone is called, then run yields true so the home event counts as handled.
            android.R.id.home -> return presenter.postpone().run { true }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onScreenReady() {
        super.onScreenReady()
        presenter.loadData()
    }

    override fun onDataLoaded(data: EventRatingViewModel) {
        model = data
        requireView().findViewById<AppTextView4>(R.id.rateVisitTitleView).text = spellingResHelper.getString(R.string.event_rating_message_rate_is_required)
        requireView().findViewById<AppTextView4>(R.id.rateVisitEventNameView).text = data.title
        requireView().findViewById<AppTextView4>(R.id.rateVisitAssistantNameView).text = data.assistant
        requireView().findViewById<AppTextView4>(R.id.rateVisitDateView).text = getDateTitle(data.startDate)

        // Rating type "5star" shows the stars and "nps" shows the NPS view; any other type hides
        // both, and a hidden widget gets rate -1 and is not waiting for clicks.
        val isStarsVisible = data.ratingSystem.type == "5star"
        requireView().findViewById<AppStarsView>(R.id.rateVisitStarsField).apply {
            visibility = if (isStarsVisible) View.VISIBLE else View.GONE
        }.setWaitingClick(isStarsVisible)
        requireView().findViewById<AppStarsView>(R.id.rateVisitStarsField).setRate(if (isStarsVisible) data.rating else -1)

        val isNps = data.ratingSystem.type == "nps"
        requireView().findViewById<AppRateNpsView>(R.id.rateVisitNpsField).apply {
            visibility = if (isNps) View.VISIBLE else View.GONE
        }.setWaitingClick(isNps)
        requireView().findViewById<AppRateNpsView>(R.id.rateVisitNpsField).setRate(if (isNps) data.rating else -1)

        requireView().findViewById<AppTextView4>(R.id.rateVisitLowestMarkView).text = data.ratingSystem.lowestDesc
        requireView().findViewById<AppTextView4>(R.id.rateVisitHighestMarkView).text = data.ratingSystem.highestDesc

        requireView().findViewById<AppMaterialButton>(R.id.rateVisitSendButton).apply {
            // Hidden while loading or when the rating system is disabled; when shown, enabled only
            // if the model allows confirming.
            visibility = if (!data.ratingSystem.isEnabled || data.isLoading) View.GONE else View.VISIBLE
        }.isEnabled = data.isConfirmEnabled

        // setText fires afterTextChanged, which sends the comment to the presenter again, so the
        // field is rewritten only when the model's comment differs from what is already shown.
        if (data.comment != getCommentFieldText()) {
            requireView().findViewById<AppMaterialEditText4>(R.id.rateVisitCommentField).setText(data.comment)
        }

    }

    private fun getCommentFieldText(): String {
        return requireView().findViewById<AppMaterialEditText4>(R.id.rateVisitCommentField).text?.toString() ?: ""
    }

    private fun getDateTitle(date: DateTime): String {
        // A DateTime at 0 millis (the epoch) is treated as no date and shows an empty title;
        // otherwise the date is formatted with the pattern from resources.
        return if (date.millis == 0L) "" else date.toString(getString(R.string.personal_training_date_time_format))
    }

    override fun finishWithSuccess() {
        // The snackbar is shown first; if the fragment has no activity, nothing else happens.
        showSnackbar(R.string.message_thanks_for_rating)
        activity?.apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun finishWithCanceled() {
        // Does nothing when the fragment has no activity.
        activity?.apply {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    companion object {
        fun newInstance(screenName: String): VisitRatingFragment {
            val fragment = VisitRatingFragment()
            // Only the screen name is passed; unlike the video list, no extra arguments are added.
            fragment.arguments = DesignFragment.getArgBundle(screenName)
            return fragment
        }
    }
}
