package com.elsanor.mobifitnessdemo.dagger;

import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic;
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for LoginLogic that passes four resolved dependencies to the module's loginLogic method.
 */
public final class LogicModule_LoginLogicFactory implements Factory<LoginLogic> {
  private final LogicModule module;

  private final Provider<ServerApi> serverApiProvider;

  private final Provider<AccountLogic> accountLogicProvider;

  private final Provider<ClubLogic> clubLogicProvider;

  private final Provider<AuthPrefs> authPrefsProvider;

  public LogicModule_LoginLogicFactory(LogicModule module, Provider<ServerApi> serverApiProvider,
      Provider<AccountLogic> accountLogicProvider, Provider<ClubLogic> clubLogicProvider,
      Provider<AuthPrefs> authPrefsProvider) {
    this.module = module;
    this.serverApiProvider = serverApiProvider;
    this.accountLogicProvider = accountLogicProvider;
    this.clubLogicProvider = clubLogicProvider;
    this.authPrefsProvider = authPrefsProvider;
  }

  @Override
  public LoginLogic get() {
    // The providers are resolved in parameter order each time get() is called, so no instance is
    // kept between calls.
    return loginLogic(module, serverApiProvider.get(), accountLogicProvider.get(), clubLogicProvider.get(), authPrefsProvider.get());
  }

  /**
   * A static creator with the same parameters as the constructor.
   */
  public static LogicModule_LoginLogicFactory create(LogicModule module,
      Provider<ServerApi> serverApiProvider, Provider<AccountLogic> accountLogicProvider,
      Provider<ClubLogic> clubLogicProvider, Provider<AuthPrefs> authPrefsProvider) {
    return new LogicModule_LoginLogicFactory(module, serverApiProvider, accountLogicProvider, clubLogicProvider, authPrefsProvider);
  }

  /**
   * Calls the module method directly with values the caller supplies.
   */
  public static LoginLogic loginLogic(LogicModule instance, ServerApi serverApi,
      AccountLogic accountLogic, ClubLogic clubLogic, AuthPrefs authPrefs) {
    // A null return from the module method throws instead of being handed to callers.
    return Preconditions.checkNotNullFromProvides(instance.loginLogic(serverApi, accountLogic, clubLogic, authPrefs));
  }
}
