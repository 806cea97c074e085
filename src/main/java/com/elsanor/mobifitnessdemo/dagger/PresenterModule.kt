package com.elsanor.mobifitnessdemo.dagger

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.VideoLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs
import com.elsanor.mobifitnessdemo.mvp.presenter.AboutPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.AuthPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ClubPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ConfirmSmsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.FitnessManiaBottomButtonsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.FranchiseCityListPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.GroupSchedulePresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.RegistrationFormPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterInstructorPartPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterListPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterRoomPartPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTimeEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterWorkoutPartPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleNearestPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ShareVideoPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.TestPanelPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.TrainerDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.VideoListPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.AboutPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.AuthPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ClubPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ConfirmSmsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.FitnessManiaBottomButtonsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.FranchiseCityListPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.GroupSchedulePresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.RegistrationFormPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterInstructorPartPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterListPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterRoomPartPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterTimeEditorPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterWorkoutPartPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleNearestPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ShareVideoPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.TestPanelPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.TrainerDetailsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.VideoListPresenterImpl
import dagger.Module
import dagger.Provides
import okhttp3.Cache
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic
import com.elsanor.mobifitnessdemo.mvp.pinnable.PinnableInfoSender
import com.elsanor.mobifitnessdemo.mvp.presenter.AccountDepositReplenishmentPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.AccountTinyPinnablePresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormSelectingDepositPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormSelectingVariantPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PromoCodeEditPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.AccountDepositReplenishmentPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.AccountTinyPinnablePresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PaymentFormPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PaymentFormSelectingDepositPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PaymentFormSelectingVariantPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PromoCodeEditPresenterImpl

@Module
class PresenterModule {

    @Provides
    fun fitnessManiaBottomButtonsPresenter(clubLogic: ClubLogic, accountLogic: AccountLogic): FitnessManiaBottomButtonsPresenter =
        FitnessManiaBottomButtonsPresenterImpl(clubLogic, accountLogic)

    @Provides
    fun franchiseCityListPresenter(countryLogic: CountryLogic, accountLogic: AccountLogic): FranchiseCityListPresenter =
        FranchiseCityListPresenterImpl(countryLogic, accountLogic)

    @Provides
    fun clubPresenter(
        franchisePrefs: FranchisePrefs,
        customerProperties: CustomerProperties,
        clubLogic: ClubLogic,
        salonRecordingLogic: SalonRecordingLogic,
        accountLogic: AccountLogic
    ): ClubPresenter = ClubPresenterImpl(franchisePrefs, customerProperties, clubLogic, salonRecordingLogic, accountLogic)

    @Provides
    fun aboutPresenter(accountLogic: AccountLogic): AboutPresenter = AboutPresenterImpl(accountLogic)

    @Provides
    fun testPanelPresenter(
        appPrefs: AppPrefs,
        authPrefs: AuthPrefs,
        clubPrefs: ClubPrefs,
        httpCache: Cache,
        accountLogic: AccountLogic
    ): TestPanelPresenter = TestPanelPresenterImpl(appPrefs, authPrefs, clubPrefs, httpCache, accountLogic)

    @Provides
    fun videoListPresenter(videoLogic: VideoLogic, accountLogic: AccountLogic): VideoListPresenter =
        VideoListPresenterImpl(videoLogic, accountLogic)

    @Provides
    fun shareVideoPresenter(videoLogic: VideoLogic, accountLogic: AccountLogic): ShareVideoPresenter =
        ShareVideoPresenterImpl(videoLogic, accountLogic)

    @Provides
    fun groupSchedulePresenter(
        accountLogic: AccountLogic,
        scheduleLogic: ScheduleLogic,
        customerProperties: CustomerProperties,
        franchisePrefs: FranchisePrefs
    ): GroupSchedulePresenter = GroupSchedulePresenterImpl(accountLogic, scheduleLogic, customerProperties, franchisePrefs)

    @Provides
    fun scheduleNearestPresenter(
        accountLogic: AccountLogic,
        scheduleLogic: ScheduleLogic,
        clubPrefs: ClubPrefs,
        customerProperties: CustomerProperties,
        franchisePrefs: FranchisePrefs
    ): ScheduleNearestPresenter = ScheduleNearestPresenterImpl(accountLogic, scheduleLogic, clubPrefs, customerProperties, franchisePrefs)

    @Provides
    fun trainerDetailsPresenter(accountLogic: AccountLogic, trainerLogic: TrainerLogic): TrainerDetailsPresenter =
        TrainerDetailsPresenterImpl(accountLogic, trainerLogic)

    @Provides
    fun scheduleFilterPresenter(
        accountLogic: AccountLogic,
        editorLogic: ScheduleFilterEditorLogic,
        clubLogic: ClubLogic,
        schedulePrefs: SchedulePrefs
    ): ScheduleFilterPresenter = ScheduleFilterPresenterImpl(accountLogic, editorLogic, clubLogic, schedulePrefs)

    @Provides
    fun scheduleFilterInstructorPartPresenter(accountLogic: AccountLogic, editorLogic: ScheduleFilterEditorLogic): ScheduleFilterInstructorPartPresenter =
        ScheduleFilterInstructorPartPresenterImpl(accountLogic, editorLogic)

    @Provides
    fun scheduleFilterRoomPartPresenter(accountLogic: AccountLogic, editorLogic: ScheduleFilterEditorLogic): ScheduleFilterRoomPartPresenter =
        ScheduleFilterRoomPartPresenterImpl(accountLogic, editorLogic)

    @Provides
    fun scheduleFilterWorkoutPartPresenter(accountLogic: AccountLogic, editorLogic: ScheduleFilterEditorLogic): ScheduleFilterWorkoutPartPresenter =
        ScheduleFilterWorkoutPartPresenterImpl(accountLogic, editorLogic)

    @Provides
    fun scheduleFilterTimeEditorPresenter(accountLogic: AccountLogic, editorLogic: ScheduleFilterEditorLogic): ScheduleFilterTimeEditorPresenter =
        ScheduleFilterTimeEditorPresenterImpl(accountLogic, editorLogic)

    @Provides
    fun scheduleFilterListPresenter(accountLogic: AccountLogic, editorLogic: ScheduleFilterEditorLogic): ScheduleFilterListPresenter =
        ScheduleFilterListPresenterImpl(accountLogic, editorLogic)

    @Provides
    fun authPresenter(
        franchisePrefs: FranchisePrefs,
        clubPrefs: ClubPrefs,
        loginLogic: LoginLogic,
        accountLogic: AccountLogic
    ): AuthPresenter = AuthPresenterImpl(franchisePrefs, clubPrefs, loginLogic, accountLogic)

    @Provides
    fun confirmSmsPresenter(loginLogic: LoginLogic, accountLogic: AccountLogic): ConfirmSmsPresenter =
        ConfirmSmsPresenterImpl(loginLogic, accountLogic)

    @Provides
    fun registrationFormPresenter(loginLogic: LoginLogic, accountLogic: AccountLogic): RegistrationFormPresenter =
        RegistrationFormPresenterImpl(loginLogic, accountLogic)

    @Provides
    fun paymentFormPresenter(
        accountLogic: AccountLogic,
        paymentLogic: PaymentLogic,
        franchisePrefs: FranchisePrefs,
        argsStorage: ArgsStorage,
        resultStorage: ResultStorage,
        pinnableInfoSender: PinnableInfoSender
    ): PaymentFormPresenter =
        PaymentFormPresenterImpl(accountLogic, paymentLogic, franchisePrefs, argsStorage, resultStorage, pinnableInfoSender)

    @Provides
    fun paymentFormSelectingVariantPresenter(
        accountLogic: AccountLogic,
        paymentLogic: PaymentLogic,
        argsStorage: ArgsStorage,
        resultStorage: ResultStorage,
        pinnableInfoSender: PinnableInfoSender
    ): PaymentFormSelectingVariantPresenter =
        PaymentFormSelectingVariantPresenterImpl(accountLogic, paymentLogic, argsStorage, resultStorage, pinnableInfoSender)

    @Provides
    fun paymentFormSelectingDepositPresenter(
        accountLogic: AccountLogic,
        paymentLogic: PaymentLogic,
        countryLogic: CountryLogic,
        argsStorage: ArgsStorage,
        resultStorage: ResultStorage,
        pinnableInfoSender: PinnableInfoSender
    ): PaymentFormSelectingDepositPresenter =
        PaymentFormSelectingDepositPresenterImpl(accountLogic, paymentLogic, countryLogic, argsStorage, resultStorage, pinnableInfoSender)

    @Provides
    fun promoCodeEditPresenter(accountLogic: AccountLogic, argsStorage: ArgsStorage, resultStorage: ResultStorage): PromoCodeEditPresenter =
        PromoCodeEditPresenterImpl(accountLogic, argsStorage, resultStorage)

    @Provides
    fun accountDepositReplenishmentPresenter(
        accountLogic: AccountLogic,
        argsStorage: ArgsStorage,
        resultStorage: ResultStorage
    ): AccountDepositReplenishmentPresenter = AccountDepositReplenishmentPresenterImpl(accountLogic, argsStorage, resultStorage)

    @Provides
    fun accountTinyPinnablePresenter(accountLogic: AccountLogic, argsStorage: ArgsStorage): AccountTinyPinnablePresenter =
        AccountTinyPinnablePresenterImpl(accountLogic, argsStorage)
}
