package com.elsanor.mobifitnessdemo.ui.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elsanor.mobifitnessdemo.ui.fragment.ClubsMapFragment
import com.elsanor.mobifitnessdemo.ui.fragment.FitnessManiaBottomButtonsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.FitnessManiaCenterButtonsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.FranchiseCityListFragment

/**
 * The components that screens are built from: component id to the fragment factory, which takes the screen
 * name and the component's params.
 */
object DesignComponents {

    private val factories: Map<String, (String, Bundle?) -> Fragment> = mapOf(
        "fitnessmania_startbuttons_center" to FitnessManiaCenterButtonsFragment::newInstance,
        "fitnessmania_startbuttons_bottom" to FitnessManiaBottomButtonsFragment::newInstance,
        "local/cities" to FranchiseCityListFragment::newInstance,
        "local/clubs_map" to ClubsMapFragment::newInstance
    )

    /** The component's fragment, or null for an id that the app does not know. */
    @JvmStatic
    fun create(id: String, screenName: String, params: Bundle?): Fragment? = factories[id]?.invoke(screenName, params)
}
