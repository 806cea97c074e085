package com.elsanor.mobifitnessdemo.ui.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elsanor.mobifitnessdemo.ui.fragment.AboutFragment
import com.elsanor.mobifitnessdemo.ui.fragment.AccountDepositReplenishmentFragment
import com.elsanor.mobifitnessdemo.ui.fragment.AccountTinyPinnableFragment
import com.elsanor.mobifitnessdemo.ui.fragment.AuthFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ClubsMapFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ConfirmSmsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.FitnessManiaBottomButtonsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.FitnessManiaCenterButtonsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.FranchiseCityListFragment
import com.elsanor.mobifitnessdemo.ui.fragment.GroupScheduleFragment
import com.elsanor.mobifitnessdemo.ui.fragment.InstructorDetailsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingDepositFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingVariantFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PhotoPagerFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PromoCodeEditFragment
import com.elsanor.mobifitnessdemo.ui.fragment.RegistrationFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterInstructorPartFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterListFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterRoomPartFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterTimeEditorFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterWorkoutPartFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleNearestFragment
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
        "local/photo_pager" to PhotoPagerFragment::newInstance,
        "schedule" to { screen, _ -> GroupScheduleFragment.newInstance(screen) },
        "schedule_nearest" to { screen, _ -> ScheduleNearestFragment.newInstance(screen) },
        "schedule_filter_activities" to ScheduleFilterWorkoutPartFragment::newInstance,
        "schedule_filter_rooms" to ScheduleFilterRoomPartFragment::newInstance,
        "schedule_filter_instructors" to ScheduleFilterInstructorPartFragment::newInstance,
        "schedule_filter_time" to ScheduleFilterTimeEditorFragment::newInstance,
        "schedule_filter_list" to ScheduleFilterListFragment::newInstance,
        "instructors_detail" to InstructorDetailsFragment::newInstance,
        "auth" to AuthFragment::newInstance,
        "sms_confirmation" to ConfirmSmsFragment::newInstance,
        "registration" to RegistrationFragment::newInstance,
        "payment_mixed" to PaymentFormFragment::newInstance,
        PaymentFormSelectingVariantFragment.COMPONENT_NAME to PaymentFormSelectingVariantFragment::newInstance,
        PaymentFormSelectingDepositFragment.COMPONENT_NAME to PaymentFormSelectingDepositFragment::newInstance,
        "payment_promocode_confirmation" to PromoCodeEditFragment::newInstance,
        "profile_account_deposit_replenish" to AccountDepositReplenishmentFragment::newInstance,
        "local/account_tiny_info" to AccountTinyPinnableFragment::newInstance
    )

    /** The component's fragment, or null for an id that the app does not know. */
    @JvmStatic
    fun create(id: String, screenName: String, params: Bundle?): Fragment? = factories[id]?.invoke(screenName, params)
}
