/*
 * Declares one Dagger injector for each activity, fragment and dialog fragment that receives
 * dependencies, and all of them are bound into AppComponent. Each @ContributesAndroidInjector
 * method makes Dagger generate a subcomponent for its return type and add that subcomponent's
 * factory to the class-keyed map read by the dispatching injectors. When one of these classes
 * calls AndroidInjection.inject or AndroidSupportInjection.inject, the matching subcomponent fills
 * its @Inject members from the application graph. App code never calls these methods; only their
 * return types and names matter.
 */
package com.elsanor.mobifitnessdemo.dagger

import com.elsanor.mobifitnessdemo.activity.SplashActivity
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.activity.GroupScheduleActivity
import com.elsanor.mobifitnessdemo.ui.activity.ScheduleFilterActivity
import com.elsanor.mobifitnessdemo.ui.activity.StartActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.dialog.ClubDetailsBottomSheetDialogFragment
import com.elsanor.mobifitnessdemo.ui.fragment.AboutFragment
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
import com.elsanor.mobifitnessdemo.ui.fragment.PhotoPagerFragment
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
import dagger.Module
import dagger.android.ContributesAndroidInjector
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileNewFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileOldFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileOldEditFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileOldProlongateFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileServiceFreezingFormFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileNewEditFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ProfileRelativeSettingsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.NotificationSettingsFragment
import com.elsanor.mobifitnessdemo.ui.fragment.VisitsHistoryCalendarFragment
import com.elsanor.mobifitnessdemo.ui.activity.PaymentFormActivity
import com.elsanor.mobifitnessdemo.ui.fragment.AccountDepositReplenishmentFragment
import com.elsanor.mobifitnessdemo.ui.fragment.AccountTinyPinnableFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingDepositFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingVariantFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PromoCodeEditFragment

/**
 * Abstract because it holds only declarations that Dagger reads at compile time, and Dagger never
 * creates an instance of it. It is listed in AppComponent's modules, so every subcomponent
 * declared here is a child of the singleton graph and sees its bindings.
 */
@Module
abstract class AndroidInjectorsModule {

    /**
     * The generated class is named from the module and the method, as
     * AndroidInjectorsModule_SplashActivity. Renaming a method renames that generated code but not
     * the binding, which is keyed by the return type.
     */
    @ContributesAndroidInjector
    abstract fun splashActivity(): SplashActivity

    /**
     * Lookup uses the exact runtime class, so this entry covers only DesignActivity itself. Any
     * subclass that injects needs its own entry here, or its inject call fails.
     */
    @ContributesAndroidInjector
    abstract fun designActivity(): DesignActivity

    /**
     * Removing an entry still compiles. The class's inject call then throws
     * IllegalArgumentException at runtime, because no factory is bound for its class.
     */
    @ContributesAndroidInjector
    abstract fun startActivity(): StartActivity

    @ContributesAndroidInjector
    abstract fun clubListActivity(): ClubListActivity

    @ContributesAndroidInjector
    abstract fun fitnessManiaCenterButtonsFragment(): FitnessManiaCenterButtonsFragment

    @ContributesAndroidInjector
    abstract fun fitnessManiaBottomButtonsFragment(): FitnessManiaBottomButtonsFragment

    /**
     * A second entry for the same class would put two factories under one map key, which Dagger
     * reports as an error at compile time.
     */
    @ContributesAndroidInjector
    abstract fun franchiseCityListFragment(): FranchiseCityListFragment

    /**
     * A new subcomponent is built on every inject call. A fragment recreated after rotation
     * therefore gets fresh unscoped objects, not those of its previous instance.
     */
    @ContributesAndroidInjector
    abstract fun clubsMapFragment(): ClubsMapFragment

    /**
     * Dialog fragments are keyed and injected like any other support fragment; being a bottom
     * sheet makes no difference to the lookup.
     */
    @ContributesAndroidInjector
    abstract fun clubDetailsBottomSheetDialogFragment(): ClubDetailsBottomSheetDialogFragment

    @ContributesAndroidInjector
    abstract fun aboutFragment(): AboutFragment

    @ContributesAndroidInjector
    abstract fun testPanelFragment(): TestPanelFragment

    @ContributesAndroidInjector
    abstract fun videoListFragment(): VideoListFragment

    @ContributesAndroidInjector
    abstract fun videoDetailsFragment(): VideoDetailsFragment

    @ContributesAndroidInjector
    abstract fun photoPagerFragment(): PhotoPagerFragment

    /**
     * The order of entries has no effect, and activities and fragments may be mixed, because the
     * map is keyed by class alone.
     */
    @ContributesAndroidInjector
    abstract fun groupScheduleActivity(): GroupScheduleActivity

    @ContributesAndroidInjector
    abstract fun scheduleFilterActivity(): ScheduleFilterActivity

    @ContributesAndroidInjector
    abstract fun groupScheduleFragment(): GroupScheduleFragment

    @ContributesAndroidInjector
    abstract fun scheduleNearestFragment(): ScheduleNearestFragment

    @ContributesAndroidInjector
    abstract fun scheduleFilterWorkoutPartFragment(): ScheduleFilterWorkoutPartFragment

    @ContributesAndroidInjector
    abstract fun scheduleFilterRoomPartFragment(): ScheduleFilterRoomPartFragment

    @ContributesAndroidInjector
    abstract fun scheduleFilterInstructorPartFragment(): ScheduleFilterInstructorPartFragment

    @ContributesAndroidInjector
    abstract fun scheduleFilterTimeEditorFragment(): ScheduleFilterTimeEditorFragment

    @ContributesAndroidInjector
    abstract fun scheduleFilterListFragment(): ScheduleFilterListFragment

    @ContributesAndroidInjector
    abstract fun instructorDetailsFragment(): InstructorDetailsFragment

    /**
     * The inject call must run before any injected member is read; reading a Kotlin lateinit
     * member earlier throws UninitializedPropertyAccessException.
     */
    @ContributesAndroidInjector
    abstract fun authFragment(): AuthFragment

    @ContributesAndroidInjector
    abstract fun confirmSmsFragment(): ConfirmSmsFragment

    @ContributesAndroidInjector
    abstract fun registrationFragment(): RegistrationFragment

    @ContributesAndroidInjector
    abstract fun salonRecordFragment(): SalonRecordFragment

    @ContributesAndroidInjector
    abstract fun salonRecordStaffDetailsFragment(): SalonRecordStaffDetailsFragment

    @ContributesAndroidInjector
    abstract fun salonRecordTimeSlotsFragment(): SalonRecordTimeSlotsFragment

    @ContributesAndroidInjector
    abstract fun personalTrainingSummaryFragment(): PersonalTrainingSummaryFragment

    @ContributesAndroidInjector
    abstract fun personalTrainingListFragment(): PersonalTrainingListFragment

    @ContributesAndroidInjector
    abstract fun personalTrainingSkuDetailsFragment(): PersonalTrainingSkuDetailsFragment

    @ContributesAndroidInjector
    abstract fun personalTrainingInstructorDetailsFragment(): PersonalTrainingInstructorDetailsFragment

    @ContributesAndroidInjector
    abstract fun personalTrainingSlotsFragment(): PersonalTrainingSlotsFragment

    @ContributesAndroidInjector
    abstract fun scheduleItemFragment(): ScheduleItemFragment

    @ContributesAndroidInjector
    abstract fun clubReserveFragment(): ClubReserveFragment

    @ContributesAndroidInjector
    abstract fun visitRatingFragment(): VisitRatingFragment

    @ContributesAndroidInjector
    abstract fun myScheduleFragment(): MyScheduleFragment

    @ContributesAndroidInjector
    abstract fun pointsFragment(): PointsFragment

    @ContributesAndroidInjector
    abstract fun pointsHistoryFragment(): PointsHistoryFragment

    @ContributesAndroidInjector
    abstract fun pointsHelpFragment(): PointsHelpFragment

    @ContributesAndroidInjector
    abstract fun pointsGettingFragment(): PointsGettingFragment

    @ContributesAndroidInjector
    abstract fun prizeListFragment(): PrizeListFragment

    @ContributesAndroidInjector
    abstract fun achievementsWeightChartFragment(): AchievementsWeightChartFragment

    @ContributesAndroidInjector
    abstract fun barcodeFragment(): BarcodeFragment

    /**
     * The return type is written with its full class name instead of an import. The binding is the
     * same, keyed by ShoppingListFragment's class.
     */
    @ContributesAndroidInjector
    abstract fun shoppingListFragment(): com.elsanor.mobifitnessdemo.ui.fragment.ShoppingListFragment

    @ContributesAndroidInjector
    abstract fun shoppingSkuDetailsFragment(): com.elsanor.mobifitnessdemo.ui.fragment.ShoppingSkuDetailsFragment

    @ContributesAndroidInjector
    abstract fun shoppingSkuPriceDetailsFragment(): com.elsanor.mobifitnessdemo.ui.fragment.ShoppingSkuPriceDetailsFragment

    @ContributesAndroidInjector
    abstract fun shoppingPurchaseRecipientFragment(): com.elsanor.mobifitnessdemo.ui.fragment.ShoppingPurchaseRecipientFragment

    /**
     * This dialog fragment needs its own entry, like the other fragments, to receive its members.
     */
    @ContributesAndroidInjector
    abstract fun countrySelectionBottomSheetDialogFragment(): com.elsanor.mobifitnessdemo.ui.dialog.CountrySelectionBottomSheetDialogFragment

    @ContributesAndroidInjector
    abstract fun profileNewFragment(): ProfileNewFragment

    @ContributesAndroidInjector
    abstract fun profileOldFragment(): ProfileOldFragment

    @ContributesAndroidInjector
    abstract fun profileOldEditFragment(): ProfileOldEditFragment

    @ContributesAndroidInjector
    abstract fun profileOldProlongateFragment(): ProfileOldProlongateFragment

    @ContributesAndroidInjector
    abstract fun profileServiceFreezingFormFragment(): ProfileServiceFreezingFormFragment

    @ContributesAndroidInjector
    abstract fun profileNewEditFragment(): ProfileNewEditFragment

    @ContributesAndroidInjector
    abstract fun profileRelativeSettingsFragment(): ProfileRelativeSettingsFragment

    @ContributesAndroidInjector
    abstract fun notificationSettingsFragment(): NotificationSettingsFragment

    @ContributesAndroidInjector
    abstract fun visitsHistoryCalendarFragment(): VisitsHistoryCalendarFragment

    /**
     * PaymentFormActivity and the payment fragments below each need their own entry, because an
     * activity's injector does not inject the fragments it hosts.
     */
    @ContributesAndroidInjector
    abstract fun paymentFormActivity(): PaymentFormActivity

    @ContributesAndroidInjector
    abstract fun paymentFormFragment(): PaymentFormFragment

    @ContributesAndroidInjector
    abstract fun paymentFormSelectingVariantFragment(): PaymentFormSelectingVariantFragment

    @ContributesAndroidInjector
    abstract fun paymentFormSelectingDepositFragment(): PaymentFormSelectingDepositFragment

    @ContributesAndroidInjector
    abstract fun promoCodeEditFragment(): PromoCodeEditFragment

    @ContributesAndroidInjector
    abstract fun accountDepositReplenishmentFragment(): AccountDepositReplenishmentFragment

    @ContributesAndroidInjector
    abstract fun accountTinyPinnableFragment(): AccountTinyPinnableFragment
}
