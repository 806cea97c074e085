/*
 * Supplies FranchiseLogicImpl objects to Dagger's dependency graph from six providers of its
 * collaborators. The constructor, or the static create, stores only the providers. Each get() call
 * asks every provider for a value and passes the values to newInstance, which calls the
 * FranchiseLogicImpl constructor in a fixed argument order. The class holds no cached instance, so
 * whether get() returns a shared object depends on the providers and any scoping around this
 * factory.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl;

import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService;
import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper;
import com.elsanor.mobifitnessdemo.ui.widgets.resources.DrawablePackHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FranchiseLogicImpl_Factory
    implements Factory<FranchiseLogicImpl> {
  /**
   * Providers are kept instead of resolved values, so each dependency is looked up only when get()
   * runs, not when the factory is built.
   */
  private final Provider<ServerApi> serverApiProvider;

  private final Provider<ClubPrefs> clubPrefsProvider;

  private final Provider<DrawablePackHolder> drawablePackHolderProvider;

  private final Provider<FranchisePrefs> franchisePrefsProvider;

  private final Provider<SpellingResHelper> spellingResHelperProvider;

  private final Provider<CrashReportingService> crashReportingServiceProvider;

  public FranchiseLogicImpl_Factory(
      Provider<ServerApi> serverApiProvider,
      Provider<ClubPrefs> clubPrefsProvider,
      Provider<DrawablePackHolder> drawablePackHolderProvider,
      Provider<FranchisePrefs> franchisePrefsProvider,
      Provider<SpellingResHelper> spellingResHelperProvider,
      Provider<CrashReportingService> crashReportingServiceProvider) {
    this.serverApiProvider = serverApiProvider;
    this.clubPrefsProvider = clubPrefsProvider;
    this.drawablePackHolderProvider = drawablePackHolderProvider;
    this.franchisePrefsProvider = franchisePrefsProvider;
    this.spellingResHelperProvider = spellingResHelperProvider;
    this.crashReportingServiceProvider = crashReportingServiceProvider;
  }

  @Override
  public FranchiseLogicImpl get() {
    // Providers are asked left to right in parameter order; if any provider throws, no
    // FranchiseLogicImpl is created. Each call constructs a new object.
    return newInstance(serverApiProvider.get(), clubPrefsProvider.get(), drawablePackHolderProvider.get(), franchisePrefsProvider.get(), spellingResHelperProvider.get(), crashReportingServiceProvider.get());
  }

  /**
   * Static equivalent of the constructor, so callers can obtain the factory without using new.
   */
  public static FranchiseLogicImpl_Factory create(
      Provider<ServerApi> serverApiProvider,
      Provider<ClubPrefs> clubPrefsProvider,
      Provider<DrawablePackHolder> drawablePackHolderProvider,
      Provider<FranchisePrefs> franchisePrefsProvider,
      Provider<SpellingResHelper> spellingResHelperProvider,
      Provider<CrashReportingService> crashReportingServiceProvider) {
    return new FranchiseLogicImpl_Factory(serverApiProvider, clubPrefsProvider, drawablePackHolderProvider, franchisePrefsProvider, spellingResHelperProvider, crashReportingServiceProvider);
  }

  /**
   * Builds the object directly from already-resolved dependencies, with no providers involved. All
   * six parameter types are distinct, so putting arguments in the wrong order fails to compile
   * rather than silently swapping collaborators.
   */
  public static FranchiseLogicImpl newInstance(ServerApi serverApi,
      ClubPrefs clubPrefs, DrawablePackHolder drawablePackHolder,
      FranchisePrefs franchisePrefs, SpellingResHelper spellingResHelper,
      CrashReportingService crashReportingService) {
    return new FranchiseLogicImpl(serverApi, clubPrefs, drawablePackHolder, franchisePrefs, spellingResHelper, crashReportingService);
  }
}
