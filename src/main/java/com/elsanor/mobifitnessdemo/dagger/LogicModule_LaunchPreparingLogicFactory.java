package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService;
import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.database.DatabaseHelper;
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.LaunchPreparingLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for LaunchPreparingLogic that wraps the module's provides method, with twelve
 * dependencies passed in order.
 */
public final class LogicModule_LaunchPreparingLogicFactory implements Factory<LaunchPreparingLogic> {
  /**
   * The module instance whose launchPreparingLogic method really builds the object.
   */
  private final LogicModule module;

  private final Provider<ServerApi> serverApiProvider;

  private final Provider<AccountLogic> accountLogicProvider;

  private final Provider<ClubLogic> clubLogicProvider;

  private final Provider<CountryLogic> countryLogicProvider;

  private final Provider<FranchiseLogic> franchiseLogicProvider;

  private final Provider<EventRatingLogic> eventRatingLogicProvider;

  private final Provider<CrashReportingService> crashReportingServiceProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<AccountPrefs> accountPrefsProvider;

  private final Provider<SchedulePrefs> schedulePrefsProvider;

  private final Provider<ArgsStorage> argsStorageProvider;

  private final Provider<DatabaseHelper> dbProvider;

  /**
   * The providers are only stored here; none is called until get().
   */
  public LogicModule_LaunchPreparingLogicFactory(LogicModule module,
      Provider<ServerApi> serverApiProvider, Provider<AccountLogic> accountLogicProvider,
      Provider<ClubLogic> clubLogicProvider, Provider<CountryLogic> countryLogicProvider,
      Provider<FranchiseLogic> franchiseLogicProvider,
      Provider<EventRatingLogic> eventRatingLogicProvider,
      Provider<CrashReportingService> crashReportingServiceProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<AccountPrefs> accountPrefsProvider,
      Provider<SchedulePrefs> schedulePrefsProvider, Provider<ArgsStorage> argsStorageProvider,
      Provider<DatabaseHelper> dbProvider) {
    this.module = module;
    this.serverApiProvider = serverApiProvider;
    this.accountLogicProvider = accountLogicProvider;
    this.clubLogicProvider = clubLogicProvider;
    this.countryLogicProvider = countryLogicProvider;
    this.franchiseLogicProvider = franchiseLogicProvider;
    this.eventRatingLogicProvider = eventRatingLogicProvider;
    this.crashReportingServiceProvider = crashReportingServiceProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.accountPrefsProvider = accountPrefsProvider;
    this.schedulePrefsProvider = schedulePrefsProvider;
    this.argsStorageProvider = argsStorageProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public LaunchPreparingLogic get() {
    // Every call to get() resolves all twelve providers and calls the module again, so the result
    // is cached only if some outer provider caches it. The argument order must match the static
    // method's parameter list.
    return launchPreparingLogic(module, serverApiProvider.get(), accountLogicProvider.get(), clubLogicProvider.get(), countryLogicProvider.get(), franchiseLogicProvider.get(), eventRatingLogicProvider.get(), crashReportingServiceProvider.get(), appPrefsProvider.get(), accountPrefsProvider.get(), schedulePrefsProvider.get(), argsStorageProvider.get(), dbProvider.get());
  }

  /**
   * A static creator with the same parameters as the constructor.
   */
  public static LogicModule_LaunchPreparingLogicFactory create(LogicModule module,
      Provider<ServerApi> serverApiProvider, Provider<AccountLogic> accountLogicProvider,
      Provider<ClubLogic> clubLogicProvider, Provider<CountryLogic> countryLogicProvider,
      Provider<FranchiseLogic> franchiseLogicProvider,
      Provider<EventRatingLogic> eventRatingLogicProvider,
      Provider<CrashReportingService> crashReportingServiceProvider,
      Provider<AppPrefs> appPrefsProvider, Provider<AccountPrefs> accountPrefsProvider,
      Provider<SchedulePrefs> schedulePrefsProvider, Provider<ArgsStorage> argsStorageProvider,
      Provider<DatabaseHelper> dbProvider) {
    return new LogicModule_LaunchPreparingLogicFactory(module, serverApiProvider, accountLogicProvider, clubLogicProvider, countryLogicProvider, franchiseLogicProvider, eventRatingLogicProvider, crashReportingServiceProvider, appPrefsProvider, accountPrefsProvider, schedulePrefsProvider, argsStorageProvider, dbProvider);
  }

  /**
   * Builds the logic straight from already resolved values, which lets a caller skip the
   * providers.
   */
  public static LaunchPreparingLogic launchPreparingLogic(LogicModule instance, ServerApi api,
      AccountLogic accountLogic, ClubLogic clubLogic, CountryLogic countryLogic,
      FranchiseLogic franchiseLogic, EventRatingLogic eventRatingLogic,
      CrashReportingService crashReportingService, AppPrefs appPrefs, AccountPrefs accountPrefs,
      SchedulePrefs schedulePrefs, ArgsStorage argsStorage, DatabaseHelper databaseHelper) {
    // A null from the module method throws here instead of being handed to callers.
    return Preconditions.checkNotNullFromProvides(instance.launchPreparingLogic(api, accountLogic, clubLogic, countryLogic, franchiseLogic, eventRatingLogic, crashReportingService, appPrefs, accountPrefs, schedulePrefs, argsStorage, databaseHelper));
  }
}
