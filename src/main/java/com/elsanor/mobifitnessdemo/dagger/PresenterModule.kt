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
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileOldPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ProfileOldPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileOldProlongatePresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ProfileOldProlongatePresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileServiceFreezingFormPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ProfileServiceFreezingFormPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileNewEditPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ProfileNewEditPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.NotificationSettingsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.NotificationSettingsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.VisitHistoryCalendarPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.VisitHistoryCalendarPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileNewPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ProfileNewPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileRelativeSettingsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ProfileRelativeSettingsPresenterImpl
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs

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
    fun profileOldPresenter(
        accountLogic: AccountLogic,
        profileLogic: ProfileLogic,
        franchisePrefs: FranchisePrefs,
        clubPrefs: ClubPrefs
    ): ProfileOldPresenter = ProfileOldPresenterImpl(accountLogic, profileLogic, franchisePrefs, clubPrefs)

    @Provides
    fun profileOldProlongatePresenter(
        accountLogic: AccountLogic,
        profileLogic: ProfileLogic,
        accountPrefs: AccountPrefs,
        franchisePrefs: FranchisePrefs
    ): ProfileOldProlongatePresenter = ProfileOldProlongatePresenterImpl(accountLogic, profileLogic, accountPrefs, franchisePrefs)

    @Provides
    fun profileServiceFreezingFormPresenter(accountLogic: AccountLogic, profileLogic: ProfileLogic): ProfileServiceFreezingFormPresenter =
        ProfileServiceFreezingFormPresenterImpl(accountLogic, profileLogic)

    @Provides
    fun profileNewEditPresenter(accountLogic: AccountLogic, profileLogic: ProfileLogic): ProfileNewEditPresenter =
        ProfileNewEditPresenterImpl(accountLogic, profileLogic)

    @Provides
    fun notificationSettingsPresenter(accountLogic: AccountLogic, profileLogic: ProfileLogic): NotificationSettingsPresenter =
        NotificationSettingsPresenterImpl(accountLogic, profileLogic)

    @Provides
    fun visitHistoryCalendarPresenter(accountLogic: AccountLogic, profileLogic: ProfileLogic): VisitHistoryCalendarPresenter =
        VisitHistoryCalendarPresenterImpl(accountLogic, profileLogic)

    @Provides
    fun profileNewPresenter(accountLogic: AccountLogic, profileLogic: ProfileLogic): ProfileNewPresenter =
        ProfileNewPresenterImpl(accountLogic, profileLogic)

    @Provides
    fun profileRelativeSettingsPresenter(accountLogic: AccountLogic, profileLogic: ProfileLogic): ProfileRelativeSettingsPresenter =
        ProfileRelativeSettingsPresenterImpl(accountLogic, profileLogic)
}
