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
import com.elsanor.mobifitnessdemo.ui.fragment.PhotoPagerFragment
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
import dagger.Module
import dagger.android.ContributesAndroidInjector
import com.elsanor.mobifitnessdemo.ui.activity.PaymentFormActivity
import com.elsanor.mobifitnessdemo.ui.fragment.AccountDepositReplenishmentFragment
import com.elsanor.mobifitnessdemo.ui.fragment.AccountTinyPinnableFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingDepositFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormSelectingVariantFragment
import com.elsanor.mobifitnessdemo.ui.fragment.PromoCodeEditFragment

@Module
abstract class AndroidInjectorsModule {

    @ContributesAndroidInjector
    abstract fun splashActivity(): SplashActivity

    @ContributesAndroidInjector
    abstract fun designActivity(): DesignActivity

    @ContributesAndroidInjector
    abstract fun startActivity(): StartActivity

    @ContributesAndroidInjector
    abstract fun clubListActivity(): ClubListActivity

    @ContributesAndroidInjector
    abstract fun fitnessManiaCenterButtonsFragment(): FitnessManiaCenterButtonsFragment

    @ContributesAndroidInjector
    abstract fun fitnessManiaBottomButtonsFragment(): FitnessManiaBottomButtonsFragment

    @ContributesAndroidInjector
    abstract fun franchiseCityListFragment(): FranchiseCityListFragment

    @ContributesAndroidInjector
    abstract fun clubsMapFragment(): ClubsMapFragment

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

    @ContributesAndroidInjector
    abstract fun authFragment(): AuthFragment

    @ContributesAndroidInjector
    abstract fun confirmSmsFragment(): ConfirmSmsFragment

    @ContributesAndroidInjector
    abstract fun registrationFragment(): RegistrationFragment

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
