/*
 * Shows the progress and outcome of a club reservation, driven by ClubReservePresenter. Once the
 * screen is ready the fragment hands the presenter a param id from its arguments. The presenter
 * pushes ClubReserveViewModel objects into onDataChanged, which stores the model, refreshes the
 * logo, hides every state view and then reveals only the views for the current state string. The
 * close button and the canceled state end the host activity with RESULT_OK and RESULT_CANCELED
 * respectively. The presenter can also send the user to the shopping or payment form screens.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.application.GlideApp
import com.elsanor.mobifitnessdemo.mvp.presenter.ClubReservePresenter
import com.elsanor.mobifitnessdemo.mvp.view.ClubReserveView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ClubReserveViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignPaymentForm
import com.elsanor.mobifitnessdemo.ui.common.startDesignShopping
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.utils.ErrorUtils
import com.elsanor.mobifitnessdemo.utils.getParamId

class ClubReserveFragment : DesignMvpFragment<ClubReserveView, ClubReservePresenter>(),
    ClubReserveView {

    /**
     * Holds the latest state from the presenter and starts as a default model. handleErrorState
     * and getTextAfterBookingSuccess read this field rather than taking a parameter, so it must be
     * current before they run.
     */
    private var model: ClubReserveViewModel = ClubReserveViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The retry button is visible only in the error state. Tapping it asks the presenter to
        // repeat the reservation.
        requireView().findViewById<AppMaterialButton>(R.id.reserveRetryButton).setOnClickListener {
            presenter.retry()
        }
        requireView().findViewById<AppMaterialButton>(R.id.reserveCloseButton).setOnClickListener {
            // activity is null once the fragment is detached, and then the tap does nothing.
            activity?.let {
                it.setResult(Activity.RESULT_OK)
                it.finish()
            }
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // When arguments is null, the presenter receives an empty string as the id.
        presenter.setData(arguments?.let { it.getParamId() } ?: "")
    }

    override fun onResume() {
        super.onResume()
        // Back from the payment form, the presenter subscribes again and takes the result the form
        // left; a cancel only reaches a new subscribe.
        presenter.onViewAttached()
    }

    override fun onDataChanged(data: ClubReserveViewModel) {
        // This assignment comes first because the state handlers below read model, not data.
        model = data
        updateLogo(data.clubLogo)
        // Hiding everything first makes sure views from the previous state don't linger. A state
        // string not listed below leaves all six views hidden, with only the logo updated.
        hideAllViews()
        // For example, "state_booking" goes to handleLoadingState and shows just the progress bar
        // and the message.
        when (model.state) {
            "state_prepare", "state_booking" -> {
                handleLoadingState()
            }
            "state_success_with_booking_text", "state_success" -> {
                handleSuccessState()
            }
            "state_canceled" -> {
                handleCanceledState()
            }
            "state_error" -> {
                handleErrorState()
            }
        }
    }

    private fun updateLogo(logo: String) {
        // A blank logo, whether empty or only whitespace, skips Glide and shows the bundled
        // drawable directly.
        if (logo.isBlank()) {
            requireView().findViewById<AppCompatImageView>(R.id.reserveClubLogoView)
                .setImageResource(R.drawable.about_franchise_logo)
        } else {
            // The same bundled drawable serves as the placeholder while loading and as the
            // fallback if the load fails.
            GlideApp.with(requireView().findViewById<AppCompatImageView>(R.id.reserveClubLogoView))
                .load(logo)
                .error(R.drawable.about_franchise_logo)
                .placeholder(R.drawable.about_franchise_logo)
                .into(requireView().findViewById<AppCompatImageView>(R.id.reserveClubLogoView))
        }
    }

    /**
     * These are the six views that vary by state. Each handle* method turns a subset of them back
     * on.
     */
    private fun hideAllViews() {
        listOf(
            requireView().findViewById<AppProgressBar4>(R.id.reserveLoadingView),
            requireView().findViewById<AppTextView4>(R.id.reserveMessageView),
            requireView().findViewById<AppMaterialButton>(R.id.reserveRetryButton),
            requireView().findViewById<AppTextView4>(R.id.reserveErrorView),
            requireView().findViewById<AppMaterialButton>(R.id.reserveCloseButton),
            requireView().findViewById<AppTextView4>(R.id.reserveSuccessMessageView),
        ).forEach {
            it.visibility = View.GONE
        }
    }

    private fun handleLoadingState() {
        requireView().findViewById<AppProgressBar4>(R.id.reserveLoadingView).visibility = View.VISIBLE
        requireView().findViewById<AppTextView4>(R.id.reserveMessageView).visibility = View.VISIBLE
    }

    private fun handleErrorState() {
        requireView().findViewById<AppMaterialButton>(R.id.reserveRetryButton).visibility = View.VISIBLE
        requireView().findViewById<AppTextView4>(R.id.reserveErrorView).visibility = View.VISIBLE
        // The error text is built by ErrorUtils from model.error, using the fragment's spelling
        // helper.
        requireView().findViewById<AppTextView4>(R.id.reserveErrorView).text =
            ErrorUtils.getMessageForError(
                requireContext(),
                model.error,
                getSpellingResHelper()
            )
    }

    private fun handleSuccessState() {
        requireView().findViewById<AppMaterialButton>(R.id.reserveCloseButton).visibility = View.VISIBLE
        requireView().findViewById<AppTextView4>(R.id.reserveSuccessMessageView).visibility = View.VISIBLE
        // The text depends on which of the two success states is current.
        requireView().findViewById<AppTextView4>(R.id.reserveSuccessMessageView).text =
            getTextAfterBookingSuccess()
    }

    /**
     * Returns an empty string for any other state. In practice it is only called from the two
     * success states.
     */
    private fun getTextAfterBookingSuccess(): String {
        return when (model.state) {
            "state_success" -> {
                getSpellingResHelper().getString(R.string.reserve_successfully_message)
            }
            "state_success_with_booking_text" -> {
                val bookingText = model.textAfterBooking
                if (bookingText.isBlank()) {
                    // No custom text: success message plus the cancellation notice
                    val cancellationHoursInterval = model.cancellationHoursInterval
                    getSpellingResHelper().getString(R.string.reserve_successfully_message) + "\n" +
                            getSpellingResHelper().getString(
                                R.string.reserve_attention_cancellation_template,
                                resources.getQuantityString(
                                    R.plurals.hours,
                                    cancellationHoursInterval,
                                    cancellationHoursInterval
                                )
                            )
                } else {
                    // Non-blank custom text replaces both the standard success message and the
                    // cancellation notice.
                    bookingText
                }
            }
            else -> ""
        }
    }

    /**
     * Every view is already hidden at this point, so the activity simply finishes with
     * RESULT_CANCELED.
     */
    private fun handleCanceledState() {
        activity?.let {
            it.setResult(Activity.RESULT_CANCELED)
            it.finish()
        }
    }

    override fun getComponentName(): String = "local/reserve"

    /**
     * The variant is ignored; every variant uses the same layout.
     */
    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.design_reserve
    }

    /**
     * Called by the presenter. It does nothing while the fragment is detached.
     */
    override fun navigateToShopping(paramId: String) {
        activity?.let {
            startDesignShopping(it, paramId)
        }
    }

    /**
     * Called by the presenter. It does nothing while the fragment is detached.
     */
    override fun navigateToPayment(paramId: String) {
        activity?.let {
            startDesignPaymentForm(it, paramId)
        }
    }

    companion object {
        /**
         * Builds the base argument bundle for the screen, then copies in any extra entries. By
         * Bundle.putAll, an extra entry with the same key replaces the base value.
         */
        fun newInstance(screen: String, bundle: Bundle? = null) =
            ClubReserveFragment().apply { arguments = DesignFragment.getArgBundle(screen).apply { bundle?.let { this.putAll(it) } } }
    }
}
