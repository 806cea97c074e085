/*
 * Binds each domain logic interface to its implementation for Dagger, so consumers ask for an
 * interface such as AccountLogic and receive the matching Impl. Most bindings take the Impl as a
 * parameter and leave Dagger to construct it, while a few, launchPreparingLogic, loginLogic,
 * appUsageLogic, scheduleFilterEditorLogic and paymentLogic, call the constructor here. Bindings
 * marked @Singleton yield one instance per component, so any state they hold is shared by every
 * consumer. Unmarked bindings build a new instance on each request, and a singleton that takes one
 * keeps that single copy for its whole lifetime.
 */
package com.elsanor.mobifitnessdemo.dagger

import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource
import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSourceImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.AppUsageLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LaunchPreparingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.VideoLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.WorkoutLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.AccountLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.AppUsageLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ClubLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.CountryLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.EventRatingLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.FranchiseLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.LaunchPreparingLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.LoginLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.PersonalTrainingLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.SalonRecordingLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ScheduleFilterEditorLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ScheduleLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.TrainerLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.VideoLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.WorkoutLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ProfileLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.DepositLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.DepositLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.PaymentLogicImpl

@Module
class LogicModule {

    /**
     * Takes the interfaces rather than the Impls, so it receives the same singleton AccountLogic,
     * ClubLogic, CountryLogic, FranchiseLogic and EventRatingLogic instances that every other
     * consumer gets from the bindings below. The constructor call is positional, so its argument
     * order must follow LaunchPreparingLogicImpl's parameter list.
     */
    @Provides
    @Singleton
    fun launchPreparingLogic(
        api: ServerApi,
        accountLogic: AccountLogic,
        clubLogic: ClubLogic,
        countryLogic: CountryLogic,
        franchiseLogic: FranchiseLogic,
        eventRatingLogic: EventRatingLogic,
        crashReportingService: CrashReportingService,
        appPrefs: AppPrefs,
        accountPrefs: AccountPrefs,
        schedulePrefs: SchedulePrefs,
        argsStorage: ArgsStorage,
        databaseHelper: DatabaseHelper
    ): LaunchPreparingLogic = LaunchPreparingLogicImpl(
        api, accountLogic, clubLogic, countryLogic, franchiseLogic, eventRatingLogic,
        crashReportingService, appPrefs, accountPrefs, schedulePrefs, argsStorage, databaseHelper
    )

    /**
     * This one instance is what AuthPresenter, ConfirmSmsPresenter and RegistrationFormPresenter
     * in PresenterModule all receive.
     */
    @Provides
    @Singleton
    fun loginLogic(serverApi: ServerApi, accountLogic: AccountLogic, clubLogic: ClubLogic, authPrefs: AuthPrefs): LoginLogic =
        LoginLogicImpl(serverApi, accountLogic, clubLogic, authPrefs)

    @Provides
    @Singleton
    fun franchiseLogic(logic: FranchiseLogicImpl): FranchiseLogic = logic

    @Provides
    @Singleton
    fun clubLogic(logic: ClubLogicImpl): ClubLogic = logic

    @Provides
    @Singleton
    fun accountLogic(logic: AccountLogicImpl): AccountLogic = logic

    @Provides
    @Singleton
    fun countryLogic(logic: CountryLogicImpl): CountryLogic = logic

    @Provides
    @Singleton
    fun eventRatingLogic(logic: EventRatingLogicImpl): EventRatingLogic = logic

    /**
     * Unscoped, so ClubPresenter and each salon presenter get their own SalonRecordingLogicImpl,
     * and nothing it holds is shared between them.
     */
    @Provides
    fun salonRecordingLogic(logic: SalonRecordingLogicImpl): SalonRecordingLogic = logic

    /**
     * Built with no arguments, so AppUsageLogicImpl takes nothing from the graph.
     */
    @Provides
    @Singleton
    fun appUsageLogic(): AppUsageLogic = AppUsageLogicImpl()

    @Provides
    fun videoLogic(logic: VideoLogicImpl): VideoLogic = logic

    @Provides
    fun scheduleLogic(logic: ScheduleLogicImpl): ScheduleLogic = logic

    @Provides
    fun trainerLogic(logic: TrainerLogicImpl): TrainerLogic = logic

    @Provides
    fun workoutLogic(logic: WorkoutLogicImpl): WorkoutLogic = logic

    @Provides
    fun scheduleFilterDataSource(dataSource: ScheduleFilterDataSourceImpl): ScheduleFilterDataSource = dataSource

    /**
     * A singleton over three unscoped dependencies: the WorkoutLogic, TrainerLogic and
     * ScheduleFilterDataSource passed here are created once for the editor and kept for its
     * lifetime, while other consumers of those interfaces get fresh instances. Every schedule
     * filter presenter receives this one editor.
     */
    @Provides
    @Singleton
    fun scheduleFilterEditorLogic(
        workoutLogic: WorkoutLogic,
        trainerLogic: TrainerLogic,
        scheduleFilterDataSource: ScheduleFilterDataSource
    ): ScheduleFilterEditorLogic = ScheduleFilterEditorLogicImpl(workoutLogic, trainerLogic, scheduleFilterDataSource)

    @Provides
    @Singleton
    fun personalTrainingLogic(logic: PersonalTrainingLogicImpl): PersonalTrainingLogic = logic

    /**
     * Fully qualified names take the place of imports. The binding is unscoped, so each shopping
     * presenter and ProfileOldProlongatePresenter gets its own ShoppingLogicImpl.
     */
    @Provides
    fun shoppingLogic(
        logic: com.elsanor.mobifitnessdemo.domain.model.logic.impl.ShoppingLogicImpl
    ): com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic = logic

    @Provides
    fun profileLogic(logic: ProfileLogicImpl): ProfileLogic = logic

    /**
     * Unscoped, yet the singleton paymentLogic that follows takes a DepositLogic and keeps the one
     * instance it received, while any other consumer of DepositLogic gets a new DepositLogicImpl.
     */
    @Provides
    fun depositLogic(logic: DepositLogicImpl): DepositLogic = logic

    /** One payment at a time: the form and its variant and deposit screens share its model. */
    @Provides
    @Singleton
    fun paymentLogic(serverApi: ServerApi, depositLogic: DepositLogic, countryLogic: CountryLogic): PaymentLogic =
        PaymentLogicImpl(serverApi, depositLogic, countryLogic)
}
