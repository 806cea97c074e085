/*
 * Shows the start screen's bottom row of four buttons and sends each tap to another screen. News
 * and shop open straight from the hosting activity. The location button opens a map route to
 * routePoint. That point starts at (0.0, 0.0) and is replaced when the presenter calls
 * onDataLoaded, after onScreenReady has asked it to load. The profile button first calls
 * startAuthIfNeeded. When that returns true, the profile opens later from onActivityResult, and
 * only if the sign-in screen comes back with RESULT_OK under REQUEST_CODE_AUTH.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.database.LatLngLocation
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.mvp.presenter.FitnessManiaBottomButtonsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.FitnessManiaBottomButtonsView
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.REQUEST_CODE_AUTH
import com.elsanor.mobifitnessdemo.ui.common.startAuthIfNeeded
import com.elsanor.mobifitnessdemo.ui.common.startDesignNewsList
import com.elsanor.mobifitnessdemo.ui.common.startDesignProfile
import com.elsanor.mobifitnessdemo.ui.common.startDesignShopping
import com.elsanor.mobifitnessdemo.ui.common.startMapRoute
import com.elsanor.mobifitnessdemo.ui.widgets.AppLinearLayout
import javax.inject.Inject

class FitnessManiaBottomButtonsFragment : DesignMvpFragment<FitnessManiaBottomButtonsView, FitnessManiaBottomButtonsPresenter>(),
        FitnessManiaBottomButtonsView {
    override fun getComponentName(): String = "fitnessmania_startbuttons_bottom"
    override val pinnableType = "bottom"
    @Inject
    lateinit var clubPrefs: ClubPrefs

    /**
     * Destination for the location button; until onDataLoaded runs, a tap passes this (0.0, 0.0)
     * point to startMapRoute.
     */
    private var routePoint = LatLngLocation(0.0, 0.0)

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_fitnessmania_startscreen_bottons_bottom_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_fitnessmania_startscreen_bottons_bottom_cards
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppLinearLayout>(R.id.fitnessmaniaStartButtonsNewsButton).setOnClickListener {
            // Each listener goes through activity?., so a tap that arrives after the fragment is
            // detached does nothing.
            activity?.startDesignNewsList()
        }
        view.findViewById<AppLinearLayout>(R.id.fitnessmaniaStartButtonsShopButton).setOnClickListener {
            activity?.startDesignShopping()
        }
        view.findViewById<AppLinearLayout>(R.id.fitnessmaniaStartButtonsLocationButton).setOnClickListener {
            startMapRoute(null, routePoint)
        }
        view.findViewById<AppLinearLayout>(R.id.fitnessmaniaStartButtonsProfileButton).setOnClickListener {
            // A false result from startAuthIfNeeded opens the profile right away; a true one
            // leaves the opening to onActivityResult.
            if (!startAuthIfNeeded()) activity?.startDesignProfile()
        }
    }

    /** The profile opens once the customer has signed in. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled result, leaves the user on this screen.
        if (requestCode == REQUEST_CODE_AUTH && resultCode == Activity.RESULT_OK) activity?.startDesignProfile()
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Loading waits until the screen is ready, and the result arrives through onDataLoaded.
        presenter.loadData()
    }

    override fun onDataLoaded(routePoint: LatLngLocation) {
        this.routePoint = routePoint
    }

    companion object {
        // Only the screen name is passed on as fragment arguments.
        fun newInstance(screenName: String, bundle: Bundle? = null): FitnessManiaBottomButtonsFragment {
            val f = FitnessManiaBottomButtonsFragment()
            f.arguments = DesignFragment.getArgBundle(screenName)
            return f
        }
    }
}
