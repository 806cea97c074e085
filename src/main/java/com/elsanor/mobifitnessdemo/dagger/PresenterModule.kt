/*
 * Supplies every MVP presenter interface by calling its Impl constructor directly with the logic,
 * preferences and storage objects it needs. No provider here carries a scope, so each injection
 * builds a fresh presenter. State is shared between screens only through logic bindings that are
 * themselves singletons: AccountLogic, ClubLogic, CountryLogic, EventRatingLogic, LoginLogic,
 * PersonalTrainingLogic, ScheduleFilterEditorLogic and PaymentLogic in LogicModule. Unscoped logic
 * such as ScheduleLogic, VideoLogic, SalonRecordingLogic, ShoppingLogic and ProfileLogic is
 * created anew for each presenter that asks for it. Every provider here takes AccountLogic.
 */
package com.elsanor.mobifitnessdemo.dagger

import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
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
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingInstructorDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingListPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSkuDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSlotsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSummaryPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.RegistrationFormPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordSlotsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordStaffDetailsPresenter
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
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PersonalTrainingInstructorDetailsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PersonalTrainingListPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PersonalTrainingSkuDetailsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PersonalTrainingSlotsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PersonalTrainingSummaryPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.RegistrationFormPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.SalonRecordPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.SalonRecordSlotsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.SalonRecordStaffDetailsPresenterImpl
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
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleItemPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ClubReservePresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.EventRatingPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleItemPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ClubReservePresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.EventRatingPresenterImpl
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsHistoryPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsHelpPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.GetPointsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PrizesPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.WeightChartPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PointsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PointsHistoryPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PointsHelpPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.GetPointsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PrizesPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.WeightChartPresenterImpl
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

/**
 * Arguments reach each Impl constructor by position. If an Impl's parameter order changes, the
 * call here must change with it, and the compiler flags a mismatch only where the swapped
 * parameters have different types.
 */
@Module
class PresenterModule {

    /**
     * ClubLogic and AccountLogic are singletons, so the bottom buttons share those two instances
     * with every other presenter.
     */
    @Provides
    fun fitnessManiaBottomButtonsPresenter(clubLogic: ClubLogic, accountLogic: AccountLogic): FitnessManiaBottomButtonsPresenter =
        FitnessManiaBottomButtonsPresenterImpl(clubLogic, accountLogic)

    /**
     * CountryLogic is a singleton in LogicModule, so this list uses the same instance that the
     * payment, shopping, profile and personal training presenters receive.
     */
    @Provides
    fun franchiseCityListPresenter(countryLogic: CountryLogic, accountLogic: AccountLogic): FranchiseCityListPresenter =
        FranchiseCityListPresenterImpl(countryLogic, accountLogic)

    /**
     * Mixes scopes: ClubLogic and AccountLogic are shared singletons, but SalonRecordingLogic is
     * unscoped, so this presenter gets a SalonRecordingLogicImpl of its own, separate from the
     * ones the salon record presenters hold.
     */
    @Provides
    fun clubPresenter(
        franchisePrefs: FranchisePrefs,
        customerProperties: CustomerProperties,
        clubLogic: ClubLogic,
        salonRecordingLogic: SalonRecordingLogic,
        accountLogic: AccountLogic
    ): ClubPresenter = ClubPresenterImpl(franchisePrefs, customerProperties, clubLogic, salonRecordingLogic, accountLogic)

    /**
     * Needs nothing beyond AccountLogic.
     */
    @Provides
    fun aboutPresenter(accountLogic: AccountLogic): AboutPresenter = AboutPresenterImpl(accountLogic)

    /**
     * Receives infrastructure as well as logic: three preference stores, the OkHttp response Cache
     * and DatabaseHelper. Each must have a binding in the same component, or the graph fails to
     * compile.
     */
    @Provides
    fun testPanelPresenter(
        appPrefs: AppPrefs,
        authPrefs: AuthPrefs,
        clubPrefs: ClubPrefs,
        httpCache: Cache,
        databaseHelper: DatabaseHelper,
        accountLogic: AccountLogic
    ): TestPanelPresenter = TestPanelPresenterImpl(appPrefs, authPrefs, clubPrefs, httpCache, databaseHelper, accountLogic)

    /**
     * VideoLogic is unscoped, so this presenter and ShareVideoPresenter each get a separate
     * VideoLogicImpl and share nothing through it.
     */
    @Provides
    fun videoListPresenter(videoLogic: VideoLogic, accountLogic: AccountLogic): VideoListPresenter =
        VideoListPresenterImpl(videoLogic, accountLogic)

    @Provides
    fun shareVideoPresenter(videoLogic: VideoLogic, accountLogic: AccountLogic): ShareVideoPresenter =
        ShareVideoPresenterImpl(videoLogic, accountLogic)

    /**
     * ScheduleLogic is unscoped, so each schedule presenter owns its own ScheduleLogicImpl.
     * CustomerProperties and FranchisePrefs come from bindings outside this module.
     */
    @Provides
    fun groupSchedulePresenter(
        accountLogic: AccountLogic,
        scheduleLogic: ScheduleLogic,
        customerProperties: CustomerProperties,
        franchisePrefs: FranchisePrefs
    ): GroupSchedulePresenter = GroupSchedulePresenterImpl(accountLogic, scheduleLogic, customerProperties, franchisePrefs)

    /**
     * Adds ClubPrefs to the group schedule set. The constructor takes accountLogic and
     * scheduleLogic first, then clubPrefs, customerProperties and franchisePrefs, in that order.
     */
    @Provides
    fun scheduleNearestPresenter(
        accountLogic: AccountLogic,
        scheduleLogic: ScheduleLogic,
        clubPrefs: ClubPrefs,
        customerProperties: CustomerProperties,
        franchisePrefs: FranchisePrefs
    ): ScheduleNearestPresenter = ScheduleNearestPresenterImpl(accountLogic, scheduleLogic, clubPrefs, customerProperties, franchisePrefs)

    /**
     * TrainerLogic is unscoped, so this instance is distinct from the one held inside the
     * singleton ScheduleFilterEditorLogic.
     */
    @Provides
    fun trainerDetailsPresenter(accountLogic: AccountLogic, trainerLogic: TrainerLogic): TrainerDetailsPresenter =
        TrainerDetailsPresenterImpl(accountLogic, trainerLogic)

    /**
     * ScheduleFilterEditorLogic is a singleton in LogicModule, so this presenter and the five
     * filter part and list presenters below all work on one editor instance. Whatever the editor
     * holds remains held across presenter instances for the component's lifetime.
     */
    @Provides
    fun scheduleFilterPresenter(
        accountLogic: AccountLogic,
        editorLogic: ScheduleFilterEditorLogic,
        clubLogic: ClubLogic,
        schedulePrefs: SchedulePrefs
    ): ScheduleFilterPresenter = ScheduleFilterPresenterImpl(accountLogic, editorLogic, clubLogic, schedulePrefs)

    /**
     * The instructor, room, workout, time and list presenters share one signature, AccountLogic
     * plus the shared editor, and differ only in the Impl they build.
     */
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

    /**
     * The last of the filter group; like the others, it receives the singleton editor rather than
     * a copy.
     */
    @Provides
    fun scheduleFilterListPresenter(accountLogic: AccountLogic, editorLogic: ScheduleFilterEditorLogic): ScheduleFilterListPresenter =
        ScheduleFilterListPresenterImpl(accountLogic, editorLogic)

    /**
     * LoginLogic is a singleton, so any state it keeps after this screen is seen by
     * ConfirmSmsPresenter and RegistrationFormPresenter, which receive the same instance.
     */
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

    /**
     * Each salon presenter gets its own SalonRecordingLogicImpl because that binding is unscoped.
     * A value held in one presenter's logic object is therefore not visible to the next salon
     * screen through it.
     */
    @Provides
    fun salonRecordPresenter(accountLogic: AccountLogic, salonRecordingLogic: SalonRecordingLogic): SalonRecordPresenter =
        SalonRecordPresenterImpl(accountLogic, salonRecordingLogic)

    @Provides
    fun salonRecordStaffDetailsPresenter(accountLogic: AccountLogic, salonRecordingLogic: SalonRecordingLogic): SalonRecordStaffDetailsPresenter =
        SalonRecordStaffDetailsPresenterImpl(accountLogic, salonRecordingLogic)

    /**
     * Same pairing as the other salon presenters, again with a SalonRecordingLogic that belongs to
     * this presenter alone.
     */
    @Provides
    fun salonRecordSlotsPresenter(accountLogic: AccountLogic, salonRecordingLogic: SalonRecordingLogic): SalonRecordSlotsPresenter =
        SalonRecordSlotsPresenterImpl(accountLogic, salonRecordingLogic)

    /**
     * PersonalTrainingLogic is a singleton, so the summary and the list, SKU, instructor and slot
     * presenters below share one instance. Among them, only the summary also takes ClubLogic,
     * FranchisePrefs and ArgsStorage.
     */
    @Provides
    fun personalTrainingSummaryPresenter(
        accountLogic: AccountLogic,
        personalTrainingLogic: PersonalTrainingLogic,
        clubLogic: ClubLogic,
        franchisePrefs: FranchisePrefs,
        argsStorage: ArgsStorage
    ): PersonalTrainingSummaryPresenter = PersonalTrainingSummaryPresenterImpl(accountLogic, personalTrainingLogic, clubLogic, franchisePrefs, argsStorage)

    @Provides
    fun personalTrainingListPresenter(accountLogic: AccountLogic, personalTrainingLogic: PersonalTrainingLogic): PersonalTrainingListPresenter =
        PersonalTrainingListPresenterImpl(accountLogic, personalTrainingLogic)

    /**
     * Adds the singleton CountryLogic to the AccountLogic and PersonalTrainingLogic pair.
     */
    @Provides
    fun personalTrainingSkuDetailsPresenter(
        accountLogic: AccountLogic,
        personalTrainingLogic: PersonalTrainingLogic,
        countryLogic: CountryLogic
    ): PersonalTrainingSkuDetailsPresenter = PersonalTrainingSkuDetailsPresenterImpl(accountLogic, personalTrainingLogic, countryLogic)

    /**
     * Adds CustomerProperties, a binding from outside this module.
     */
    @Provides
    fun personalTrainingInstructorDetailsPresenter(
        accountLogic: AccountLogic,
        personalTrainingLogic: PersonalTrainingLogic,
        customerProperties: CustomerProperties
    ): PersonalTrainingInstructorDetailsPresenter =
        PersonalTrainingInstructorDetailsPresenterImpl(accountLogic, personalTrainingLogic, customerProperties)

    @Provides
    fun personalTrainingSlotsPresenter(accountLogic: AccountLogic, personalTrainingLogic: PersonalTrainingLogic): PersonalTrainingSlotsPresenter =
        PersonalTrainingSlotsPresenterImpl(accountLogic, personalTrainingLogic)

    /**
     * Takes ArgsStorage and SchedulePrefs, an unscoped ScheduleLogic of its own and the singleton
     * CountryLogic.
     */
    @Provides
    fun scheduleItemPresenter(
        accountLogic: AccountLogic,
        scheduleLogic: ScheduleLogic,
        argsStorage: ArgsStorage,
        schedulePrefs: SchedulePrefs,
        countryLogic: CountryLogic
    ): ScheduleItemPresenter = ScheduleItemPresenterImpl(accountLogic, scheduleLogic, argsStorage, schedulePrefs, countryLogic)

    /**
     * Receives both ArgsStorage and ResultStorage. Its ScheduleLogic is again a new instance, not
     * the one held by the schedule list presenters.
     */
    @Provides
    fun clubReservePresenter(
        accountLogic: AccountLogic,
        scheduleLogic: ScheduleLogic,
        argsStorage: ArgsStorage,
        resultStorage: ResultStorage
    ): ClubReservePresenter = ClubReservePresenterImpl(accountLogic, scheduleLogic, argsStorage, resultStorage)

    /**
     * EventRatingLogic is a singleton, the same instance that LaunchPreparingLogic receives in
     * LogicModule.
     */
    @Provides
    fun eventRatingPresenter(accountLogic: AccountLogic, eventRatingLogic: EventRatingLogic): EventRatingPresenter =
        EventRatingPresenterImpl(accountLogic, eventRatingLogic)

    /**
     * PointsPresenter is the only points screen that takes FranchisePrefs. The history, help, get
     * points, prizes and weight chart presenters below take AccountLogic alone.
     */
    @Provides
    fun pointsPresenter(franchisePrefs: FranchisePrefs, accountLogic: AccountLogic): PointsPresenter =
        PointsPresenterImpl(franchisePrefs, accountLogic)

    @Provides
    fun pointsHistoryPresenter(accountLogic: AccountLogic): PointsHistoryPresenter = PointsHistoryPresenterImpl(accountLogic)

    @Provides
    fun pointsHelpPresenter(accountLogic: AccountLogic): PointsHelpPresenter = PointsHelpPresenterImpl(accountLogic)

    @Provides
    fun getPointsPresenter(accountLogic: AccountLogic): GetPointsPresenter = GetPointsPresenterImpl(accountLogic)

    @Provides
    fun prizesPresenter(accountLogic: AccountLogic): PrizesPresenter = PrizesPresenterImpl(accountLogic)

    @Provides
    fun weightChartPresenter(accountLogic: AccountLogic): WeightChartPresenter = WeightChartPresenterImpl(accountLogic)

    /**
     * ShoppingLogic, ArgsStorage and ResultStorage are written with full package names.
     * ArgsStorage and ResultStorage resolve to the same types as the imported names used
     * elsewhere, so they are the same bindings. ShoppingLogic is unscoped, so each shopping
     * presenter gets its own instance.
     */
    @Provides
    fun shoppingSkuDetailsPresenter(
        accountLogic: AccountLogic,
        shoppingLogic: com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic,
        argsStorage: com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage,
        resultStorage: com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage,
        countryLogic: CountryLogic
    ): com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuDetailsPresenter =
        com.elsanor.mobifitnessdemo.mvp.presenter.impl.ShoppingSkuDetailsPresenterImpl(accountLogic, shoppingLogic, argsStorage, resultStorage, countryLogic)

    /**
     * Same five arguments as the SKU details binding, in the same order, but it builds the price
     * details Impl.
     */
    @Provides
    fun shoppingSkuPriceDetailsPresenter(
        accountLogic: AccountLogic,
        shoppingLogic: com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic,
        argsStorage: com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage,
        resultStorage: com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage,
        countryLogic: CountryLogic
    ): com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuPriceDetailsPresenter =
        com.elsanor.mobifitnessdemo.mvp.presenter.impl.ShoppingSkuPriceDetailsPresenterImpl(accountLogic, shoppingLogic, argsStorage, resultStorage, countryLogic)

    /**
     * Leaves CountryLogic out of the shopping set; it takes the storage pair and its own
     * ShoppingLogicImpl.
     */
    @Provides
    fun shoppingPurchaseRecipientPresenter(
        accountLogic: AccountLogic,
        shoppingLogic: com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic,
        argsStorage: com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage,
        resultStorage: com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
    ): com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingPurchaseRecipientPresenter =
        com.elsanor.mobifitnessdemo.mvp.presenter.impl.ShoppingPurchaseRecipientPresenterImpl(accountLogic, shoppingLogic, argsStorage, resultStorage)

    /**
     * Takes ArgsStorage but not ResultStorage, plus the singleton CountryLogic.
     */
    @Provides
    fun shoppingListPresenter(
        accountLogic: AccountLogic,
        shoppingLogic: com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic,
        argsStorage: com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage,
        countryLogic: CountryLogic
    ): com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingListPresenter =
        com.elsanor.mobifitnessdemo.mvp.presenter.impl.ShoppingListPresenterImpl(accountLogic, shoppingLogic, argsStorage, countryLogic)

    /**
     * ProfileLogic is unscoped, so each profile presenter here builds on a separate
     * ProfileLogicImpl. FranchisePrefs and ClubPrefs come from outside this module.
     */
    @Provides
    fun profileOldPresenter(
        accountLogic: AccountLogic,
        profileLogic: ProfileLogic,
        franchisePrefs: FranchisePrefs,
        clubPrefs: ClubPrefs
    ): ProfileOldPresenter = ProfileOldPresenterImpl(accountLogic, profileLogic, franchisePrefs, clubPrefs)

    /**
     * Also depends on shopping: it gets its own unscoped ShoppingLogic along with ProfileLogic,
     * AccountPrefs and FranchisePrefs.
     */
    @Provides
    fun profileOldProlongatePresenter(
        accountLogic: AccountLogic,
        profileLogic: ProfileLogic,
        accountPrefs: AccountPrefs,
        franchisePrefs: FranchisePrefs,
        shoppingLogic: com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
    ): ProfileOldProlongatePresenter = ProfileOldProlongatePresenterImpl(accountLogic, profileLogic, accountPrefs, franchisePrefs, shoppingLogic)

    /**
     * The freezing form, edit, notification settings, visit history and relative settings
     * presenters share the AccountLogic plus ProfileLogic signature, each with a separate
     * ProfileLogic.
     */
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

    /**
     * The only profile presenter given CountryLogic and the ArgsStorage and ResultStorage pair.
     */
    @Provides
    fun profileNewPresenter(
        accountLogic: AccountLogic,
        profileLogic: ProfileLogic,
        countryLogic: CountryLogic,
        argsStorage: ArgsStorage,
        resultStorage: ResultStorage
    ): ProfileNewPresenter = ProfileNewPresenterImpl(accountLogic, profileLogic, countryLogic, argsStorage, resultStorage)

    @Provides
    fun profileRelativeSettingsPresenter(accountLogic: AccountLogic, profileLogic: ProfileLogic): ProfileRelativeSettingsPresenter =
        ProfileRelativeSettingsPresenterImpl(accountLogic, profileLogic)

    /**
     * PaymentLogic is a singleton, so this form and the variant and deposit selection presenters
     * below work on one instance. Each of the three also gets the PinnableInfoSender binding.
     */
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

    /**
     * The constructor takes argsStorage, resultStorage and pinnableInfoSender after paymentLogic,
     * and no FranchisePrefs.
     */
    @Provides
    fun paymentFormSelectingVariantPresenter(
        accountLogic: AccountLogic,
        paymentLogic: PaymentLogic,
        argsStorage: ArgsStorage,
        resultStorage: ResultStorage,
        pinnableInfoSender: PinnableInfoSender
    ): PaymentFormSelectingVariantPresenter =
        PaymentFormSelectingVariantPresenterImpl(accountLogic, paymentLogic, argsStorage, resultStorage, pinnableInfoSender)

    /**
     * Adds the singleton CountryLogic between paymentLogic and the storage arguments.
     */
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

    /**
     * Takes the storage pair and AccountLogic only, with no payment or shopping logic.
     */
    @Provides
    fun promoCodeEditPresenter(accountLogic: AccountLogic, argsStorage: ArgsStorage, resultStorage: ResultStorage): PromoCodeEditPresenter =
        PromoCodeEditPresenterImpl(accountLogic, argsStorage, resultStorage)

    @Provides
    fun accountDepositReplenishmentPresenter(
        accountLogic: AccountLogic,
        argsStorage: ArgsStorage,
        resultStorage: ResultStorage
    ): AccountDepositReplenishmentPresenter = AccountDepositReplenishmentPresenterImpl(accountLogic, argsStorage, resultStorage)

    /**
     * Takes ArgsStorage but no ResultStorage, unlike the deposit replenishment presenter above.
     */
    @Provides
    fun accountTinyPinnablePresenter(accountLogic: AccountLogic, argsStorage: ArgsStorage): AccountTinyPinnablePresenter =
        AccountTinyPinnablePresenterImpl(accountLogic, argsStorage)
}
