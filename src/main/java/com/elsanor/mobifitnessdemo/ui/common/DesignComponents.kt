/*
 * Maps design component ids to fragment factories, each of which takes the screen name and the
 * component's params bundle. Many entries pass both straight to newInstance by function reference.
 * Lambdas drop the params for components built from the screen name alone. create looks the id up
 * and returns null for an unknown id, and DesignActivity skips that component. The map is built
 * once, when the object is first used.
 */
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
import com.elsanor.mobifitnessdemo.ui.fragment.PersonalTrainingInstructorDetailsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PersonalTrainingListFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PersonalTrainingSkuDetailsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PersonalTrainingSlotsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PersonalTrainingSummaryFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingDepositFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingVariantFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PhotoPagerFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PromoCodeEditFragment
import com.elsanor.mobifitnessdemo.ui.fragment.RegistrationFragment
import com.elsanor.mobifitnessdemo.ui.fragment.SalonRecordFragment
import com.elsanor.mobifitnessdemo.ui.fragment.SalonRecordStaffDetailsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.SalonRecordTimeSlotsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterInstructorPartFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterListFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterRoomPartFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterTimeEditorFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleFilterWorkoutPartFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleNearestFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ShoppingListFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ShoppingPurchaseRecipientFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ShoppingSkuDetailsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ShoppingSkuPriceDetailsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.TestPanelFragment
import com.elsanor.mobifitnessdemo.ui.fragment.VideoDetailsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.VideoListFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ScheduleItemFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ClubReserveFragment
import com.elsanor.mobifitnessdemo.ui.fragment.VisitRatingFragment
import com.elsanor.mobifitnessdemo.ui.fragment.MyScheduleFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PointsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PointsHistoryFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PointsHelpFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PointsGettingFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PrizeListFragment
import com.elsanor.mobifitnessdemo.ui.fragment.AchievementsWeightChartFragment
import com.elsanor.mobifitnessdemo.ui.fragment.BarcodeFragment
import com.elsanor.mobifitnessdemo.ui.fragment.NotificationSettingsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileNewEditFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileNewFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileOldEditFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileOldFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileOldProlongateFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileRelativeSettingsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileServiceFreezingFormFragment
import com.elsanor.mobifitnessdemo.ui.fragment.VisitsHistoryCalendarFragment

/**
 * The components that screens are built from: component id to the fragment factory, which takes the screen
 * name and the component's params.
 */
object DesignComponents {

    /**
     * Some ids reuse one fragment with a fixed extra argument. "personal_training_services" and
     * "personal_training_instructors" both build PersonalTrainingListFragment and pass their own
     * id. "shopping_list" and "shopping_sku_prices" both build ShoppingListFragment and differ
     * only in a false or true flag. Two keys come from the payment fragments' COMPONENT_NAME
     * constants. If a key appears twice, mapOf keeps the later entry.
     */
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
        "salon_booking" to SalonRecordFragment::newInstance,
        "salon_booking_staff_detail" to SalonRecordStaffDetailsFragment::newInstance,
        "salon_booking_dates" to SalonRecordTimeSlotsFragment::newInstance,
        "personal_training" to PersonalTrainingSummaryFragment::newInstance,
        "personal_training_services" to { screen, _ -> PersonalTrainingListFragment.newInstance(screen, "personal_training_services") },
        "personal_training_instructors" to { screen, _ -> PersonalTrainingListFragment.newInstance(screen, "personal_training_instructors") },
        "personal_training_services_detail" to PersonalTrainingSkuDetailsFragment::newInstance,
        "personal_training_instructors_detail" to PersonalTrainingInstructorDetailsFragment::newInstance,
        "personal_training_dates" to PersonalTrainingSlotsFragment::newInstance,
        "schedule_detail" to ScheduleItemFragment::newInstance,
        "local/reserve" to ClubReserveFragment::newInstance,
        "rate_visit" to { screen, _ -> VisitRatingFragment.newInstance(screen) },
        "local/my_schedule" to MyScheduleFragment::newInstance,
        "points" to { screen, _ -> PointsFragment.newInstance(screen) },
        "points_history" to { screen, _ -> PointsHistoryFragment.newInstance(screen) },
        "how_to_get_points" to { screen, _ -> PointsHelpFragment.newInstance(screen) },
        "points_getting" to { screen, _ -> PointsGettingFragment.newInstance(screen) },
        "prizes" to { screen, _ -> PrizeListFragment.newInstance(screen) },
        "local/achievements_weight_chart" to AchievementsWeightChartFragment::newInstance,
        "local/barcode" to BarcodeFragment::newInstance,
        "shopping_list" to { screen, params -> ShoppingListFragment.newInstance(screen, params, false) },
        "shopping_sku_prices" to { screen, params -> ShoppingListFragment.newInstance(screen, params, true) },
        "shopping_sku_detail" to ShoppingSkuDetailsFragment::newInstance,
        "shopping_sku_price_detail" to ShoppingSkuPriceDetailsFragment::newInstance,
        "shopping_sku_certificate_recipient" to ShoppingPurchaseRecipientFragment::newInstance,
        "profile_new" to { screen, _ -> ProfileNewFragment.newInstance(screen) },
        "profile_old" to { screen, _ -> ProfileOldFragment.newInstance(screen) },
        "profile_old_edit" to { screen, _ -> ProfileOldEditFragment.newInstance(screen) },
        "profile_old_prolongate" to ProfileOldProlongateFragment::newInstance,
        "profile_membership_add_freeze" to ProfileServiceFreezingFormFragment::newInstance,
        "profile_edit" to ProfileNewEditFragment::newInstance,
        "profile_relative_settings" to ProfileRelativeSettingsFragment::newInstance,
        "notifications_settings" to { screen, _ -> NotificationSettingsFragment.newInstance(screen) },
        "fitnessmania_membership_visits_history_calendar" to VisitsHistoryCalendarFragment::newInstance,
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
