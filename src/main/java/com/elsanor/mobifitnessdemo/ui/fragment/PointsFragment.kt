/*
 * Shows the customer's loyalty points (balance, status level and progress) along with buttons that
 * open the history, help, earning and prize screens. The buttons are wired once in onViewCreated.
 * Once the screen is ready, each PointsViewModel emitted by the presenter's observeState goes to
 * onStateChanged, which fills the status block through updateStatus and shows or hides each button
 * by its own flag. getTextForNextStatus builds the points-to-next-status line with the status
 * title in bold.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PointsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PointsViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignGetPoints
import com.elsanor.mobifitnessdemo.ui.common.startDesignPointsHelp
import com.elsanor.mobifitnessdemo.ui.common.startDesignPointsHistory
import com.elsanor.mobifitnessdemo.ui.common.startDesignPrizes
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import kotlinx.android.synthetic.main.component_points_canvas.*

class PointsFragment : DesignMvpFragment<PointsView, PointsPresenter>(), PointsView {

    companion object {
        fun newInstance(screenName: String): PointsFragment {
            return PointsFragment().apply {
                arguments = getArgBundle(screenName)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // self names the fragment inside the click lambdas; the history button calls a fragment
        // extension, while the other three go through activity and do nothing while it is null.
        val self = this

        pointsHistoryButton.setOnClickListener {
            self.startDesignPointsHistory()
        }

        pointsHowGetPointsButton.setOnClickListener {
            self.activity?.startDesignPointsHelp()
        }
        pointsGetPointsButton.setOnClickListener {
            self.activity?.startDesignGetPoints()
        }
        pointsExchangeButton.setOnClickListener {
            self.activity?.startDesignPrizes()
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Each state emitted by the presenter is handed to onStateChanged through this observer,
        // set up only when the screen reports ready.
        UiLifecycleRxObserver(this, presenter.observeState(), ::onStateChanged)
    }

    override fun getComponentName(): String? = "points_history"

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_points_canvas

    override fun getCardsLayoutId(variant: String): Int = R.layout.component_points_cards

    private fun onStateChanged(model: PointsViewModel) {
        updateStatus(model)

        pointsHistoryButton.isVisible = model.pointsHistoryEnabled
        pointsHowGetPointsButton.isVisible = model.pointsHelpEnabled
        pointsGetPointsButton.isVisible = model.pointsGettingEnabled
        pointsExchangeButton.isVisible = model.prizesEnabled
        // Visibility and text come from separate fields, so the loyalty text is set even while the
        // view is hidden.
        pointsOnlyAccumulationView.isVisible = model.onlyAccumulation
        pointsOnlyAccumulationView.text = model.loyaltyText
    }

    private fun updateStatus(model: PointsViewModel) {
        pointsCustomerTitleView.text = model.customerTitle
        // Title and balance are set for every state; the five status views below all follow
        // statusEnabled together.
        pointsCurrentBalanceView.text = model.pointsBalance.toString()
        listOf(pointsCustomerStatusView, pointsCustomerLevelView, pointsYetNeededPointsView, pointsCustomerProgressView, pointsCustomerProgressTitleView)
                .forEach { v -> v.isVisible = model.statusEnabled }
        // With status disabled, the hidden views keep whatever text and progress the last enabled
        // state gave them.
        if (!model.statusEnabled) {
            return
        }
        pointsCustomerStatusView.text = model.statusTitle
        pointsCustomerLevelView.setCount(model.levelsCount, model.level)
        pointsYetNeededPointsView.text = getTextForNextStatus(model.pointsLeftForNextLevel, model.nextLevelStatusTitle)
        pointsCustomerProgressView.max = 100
        // levelProgress is scaled onto the 0 to 100 bar and truncated, so 0.425 gives 42.5, shown
        // as 42.
        pointsCustomerProgressView.progress = (100 * model.levelProgress).toInt()
        // The label shows pointsBalanceTotal, a field separate from the pointsBalance shown above.
        pointsCustomerProgressTitleView.text = model.pointsBalanceTotal.toString()
    }

    // Returns null when no points are left, which clears the text view; otherwise puts the plural
    // points phrase and the next status title into the points_to_next_status string.
    private fun getTextForNextStatus(left: Int, nextStatusTitle: String): SpannableStringBuilder? {
        if (left <= 0) {
            return null
        }
        // The count both picks the plural form and fills its format argument, so left = 150 gives
        // the form chosen for 150 with 150 in it.
        val quantityText = resources.getQuantityString(R.plurals.points, left, left)
        val yetNeededText = getString(R.string.points_to_next_status, quantityText, nextStatusTitle)
        return SpannableStringBuilder(yetNeededText).also {
            if (nextStatusTitle.isBlank()) {
                return@also
            }
            // Bolds the first occurrence of the title in the formatted text, and a blank title
            // gets no span. INCLUSIVE_EXCLUSIVE makes text inserted at the span's start bold but
            // not text inserted at its end.
            val statusOffset = yetNeededText.indexOf(nextStatusTitle)
            it.setSpan(StyleSpan(Typeface.BOLD), statusOffset, statusOffset + nextStatusTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

}
