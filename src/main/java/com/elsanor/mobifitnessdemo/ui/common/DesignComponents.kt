package com.elsanor.mobifitnessdemo.ui.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elsanor.mobifitnessdemo.ui.fragment.AboutFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ClubsMapFragment
import com.elsanor.mobifitnessdemo.ui.fragment.FitnessManiaBottomButtonsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.FitnessManiaCenterButtonsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.FranchiseCityListFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PhotoPagerFragment
import com.elsanor.mobifitnessdemo.ui.fragment.TestPanelFragment
import com.elsanor.mobifitnessdemo.ui.fragment.VideoDetailsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.VideoListFragment

/**
 * The components that screens are built from: component id to the fragment factory, which takes the screen
 * name and the component's params.
 */
object DesignComponents {

    private val factories: Map<String, (String, Bundle?) -> Fragment> = mapOf(
        "fitnessmania_startbuttons_center" to FitnessManiaCenterButtonsFragment::newInstance,
        "fitnessmania_startbuttons_bottom" to FitnessManiaBottomButtonsFragment::newInstance,
        "local/cities" to FranchiseCityListFragment::newInstance,
        "local/clubs_map" to ClubsMapFragment::newInstance,
        "about_app" to { screenName: String, _: Bundle? -> AboutFragment.newInstance(screenName) },
        "local/test_panel" to TestPanelFragment::newInstance,
        "video_list" to { screenName: String, _: Bundle? -> VideoListFragment.newInstance(screenName) },
        "video_preview" to VideoDetailsFragment::newInstance,
        "local/photo_pager" to PhotoPagerFragment::newInstance
    )

    /** The component's fragment, or null for an id that the app does not know. */
    @JvmStatic
    fun create(id: String, screenName: String, params: Bundle?): Fragment? = factories[id]?.invoke(screenName, params)
}
