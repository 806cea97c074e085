package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.AboutPresenter
import com.elsanor.mobifitnessdemo.mvp.view.AboutView
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignTestPanel
import com.elsanor.mobifitnessdemo.ui.common.startWebExternal
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4

class AboutFragment : DesignMvpFragment<AboutView, AboutPresenter>(), AboutView {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click opens the full stored site URL, while the label shows it with the scheme
        // removed.
        requireView().findViewById<AppTextView4>(R.id.aboutClubLinkView).setOnClickListener { openFranchiseSite() }
        requireView().findViewById<AppTextView4>(R.id.aboutPlatformLinkView).setOnClickListener { onPlatformClick() }
        requireView().findViewById<AppCompatImageView>(R.id.aboutFranchiseLogoView).setOnTouchListener { _, event -> onLogoTouch(event) }
    }

    private fun openFranchiseSite() {
        activity?.let { startWebExternal(it, franchisePrefs.siteUrl) }
    }

    private fun onPlatformClick() {
        activity?.let { startWebExternal(it, "http://platform-vendor.example") }
    }

    private val franchiseUrl: String
        get() {
            val url = franchisePrefs.siteUrl
            return if (url == null) "" else url.replaceFirst("https?://".toRegex(), "")
        }

    /**
     * Consuming ACTION_DOWN is required, because a view that declines the down event gets no later
     * events of that gesture, so the timer could never be stopped. Moves and other actions return
     * false.
     */
    private fun onLogoTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> presenter.startTimer()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_BUTTON_RELEASE -> presenter.stopTimer()
            else -> return false
        }
        return true
    }

    /**
     * Reached when the presenter decides the logo was held long enough.
     */
    override fun showTestPanel() {
        vibrate()
        activity?.let { startDesignTestPanel(it) }
    }

    /**
     * The long-based vibrate call below SDK O is deprecated, which is why the warning is
     * suppressed.
     */
    @Suppress("DEPRECATION")
    private fun vibrate() {
        // If the fragment is detached or the device has no vibrator service, the method returns
        // without vibrating.
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(200)
        }
    }

    /**
     * These values are rewritten on every resume, so changes made to the prefs or properties while
     * the screen was paused still show up.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<AppTextView4>(R.id.aboutClubLinkView).text = franchiseUrl
        val container = requireView().findViewById<LinearLayout>(R.id.aboutCopyrightContainer)
        container.visibility = if (customerProperties.isMobifitnessCopyrightEnabled) View.VISIBLE else View.GONE
        requireView().findViewById<AppTextView4>(R.id.aboutAppVersionView).text = getString(R.string.app_version_template, "4.7.6")
    }

    override fun getComponentName(): String {
        return "about_app"
    }

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_about_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_about_cards
    }

    companion object {
        fun newInstance(screenName: String): AboutFragment {
            val fragment = AboutFragment()
            fragment.arguments = DesignFragment.getArgBundle(screenName)
            return fragment
        }
    }
}
