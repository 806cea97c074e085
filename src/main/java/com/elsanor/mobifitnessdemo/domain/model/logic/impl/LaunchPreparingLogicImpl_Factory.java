/*
 * Supplies LaunchPreparingLogicImpl objects to Dagger from twelve providers. They cover the
 * network API, five domain logic components (account, club, country, franchise and event rating),
 * crash reporting, three preference stores, an argument storage and the database helper.
 * Construction only stores the providers. get() resolves all twelve in declaration order and hands
 * them to newInstance, which calls the LaunchPreparingLogicImpl constructor. Because other logic
 * components are among the inputs, requesting this object first resolves the bindings that supply
 * those components.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl;

import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService;
import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.database.DatabaseHelper;
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchPreparingLogicImpl_Factory
    implements Factory<LaunchPreparingLogicImpl> {
  /**
   * All twelve provider fields are final and assigned once in the constructor, and the factory
   * holds no other state. Repeated get() calls therefore differ only in what the providers return.
   */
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

  /**
   * The database helper is stored under the short name db to match the newInstance parameter, and
   * it is the last constructor argument.
   */
  private final Provider<DatabaseHelper> dbProvider;

  public LaunchPreparingLogicImpl_Factory(
      Provider<ServerApi> serverApiProvider,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ClubLogic> clubLogicProvider,
      Provider<CountryLogic> countryLogicProvider,
      Provider<FranchiseLogic> franchiseLogicProvider,
      Provider<EventRatingLogic> eventRatingLogicProvider,
      Provider<CrashReportingService> crashReportingServiceProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<AccountPrefs> accountPrefsProvider,
      Provider<SchedulePrefs> schedulePrefsProvider,
      Provider<ArgsStorage> argsStorageProvider,
      Provider<DatabaseHelper> dbProvider) {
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
  public LaunchPreparingLogicImpl get() {
    // Resolves the providers left to right, so the server API is requested first and the database
    // helper last. A provider that throws stops the call before LaunchPreparingLogicImpl is
    // constructed. Each successful call builds a new object.
    return newInstance(serverApiProvider.get(), accountLogicProvider.get(), clubLogicProvider.get(), countryLogicProvider.get(), franchiseLogicProvider.get(), eventRatingLogicProvider.get(), crashReportingServiceProvider.get(), appPrefsProvider.get(), accountPrefsProvider.get(), schedulePrefsProvider.get(), argsStorageProvider.get(), dbProvider.get());
  }

  /**
   * Same as the constructor; the twelve parameters must stay in the same order as the constructor
   * and newInstance.
   */
  public static LaunchPreparingLogicImpl_Factory create(
      Provider<ServerApi> serverApiProvider,
      Provider<AccountLogic> accountLogicProvider,
      Provider<ClubLogic> clubLogicProvider,
      Provider<CountryLogic> countryLogicProvider,
      Provider<FranchiseLogic> franchiseLogicProvider,
      Provider<EventRatingLogic> eventRatingLogicProvider,
      Provider<CrashReportingService> crashReportingServiceProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<AccountPrefs> accountPrefsProvider,
      Provider<SchedulePrefs> schedulePrefsProvider,
      Provider<ArgsStorage> argsStorageProvider,
      Provider<DatabaseHelper> dbProvider) {
    return new LaunchPreparingLogicImpl_Factory(serverApiProvider, accountLogicProvider, clubLogicProvider, countryLogicProvider, franchiseLogicProvider, eventRatingLogicProvider, crashReportingServiceProvider, appPrefsProvider, accountPrefsProvider, schedulePrefsProvider, argsStorageProvider, dbProvider);
  }

  /**
   * Direct construction path for callers that already hold resolved dependencies. All twelve
   * parameter types differ, so a misordered call fails to compile instead of passing a dependency
   * into the wrong slot.
   */
  public static LaunchPreparingLogicImpl newInstance(ServerApi serverApi,
      AccountLogic accountLogic, ClubLogic clubLogic, CountryLogic countryLogic,
      FranchiseLogic franchiseLogic, EventRatingLogic eventRatingLogic,
      CrashReportingService crashReportingService, AppPrefs appPrefs,
      AccountPrefs accountPrefs, SchedulePrefs schedulePrefs,
      ArgsStorage argsStorage, DatabaseHelper db) {
    return new LaunchPreparingLogicImpl(serverApi, accountLogic, clubLogic, countryLogic, franchiseLogic, eventRatingLogic, crashReportingService, appPrefs, accountPrefs, schedulePrefs, argsStorage, db);
  }
}
