/*
 * Copies Dagger-provided objects into a MobiFitnessApplication. The constructor or create stores
 * three providers, and injectMembers pulls one object from each and assigns it. The Android
 * injector is set through DaggerApplication's own members injector, and the two public fields
 * through the static helpers. Nothing is cached here: each injectMembers call asks every provider
 * again, so whether the same object comes back depends on the provider.
 */
package com.elsanor.mobifitnessdemo.application;

import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService;
import com.elsanor.mobifitnessdemo.ui.widgets.resources.DrawableResMapper;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MobiFitnessApplication_MembersInjector
    implements MembersInjector<MobiFitnessApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<CrashReportingService> reportServiceProvider;

  private final Provider<DrawableResMapper> drawableResMapperProvider;

  public MobiFitnessApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CrashReportingService> reportServiceProvider,
      Provider<DrawableResMapper> drawableResMapperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.reportServiceProvider = reportServiceProvider;
    this.drawableResMapperProvider = drawableResMapperProvider;
  }

  /**
   * Static factory that is the same as the constructor, taking the providers in the same order.
   */
  public static MembersInjector<MobiFitnessApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CrashReportingService> reportServiceProvider,
      Provider<DrawableResMapper> drawableResMapperProvider) {
    return new MobiFitnessApplication_MembersInjector(
        androidInjectorProvider, reportServiceProvider, drawableResMapperProvider);
  }

  /**
   * Fills the superclass's android injector first, then reportService, then drawableResMapper;
   * MobiFitnessApplication.onCreate reads both fields right after super.onCreate().
   */
  @Override
  public void injectMembers(MobiFitnessApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectReportService(instance, reportServiceProvider.get());
    injectDrawableResMapper(instance, drawableResMapperProvider.get());
  }

  /**
   * These static setters write the public fields directly, so a caller can inject one field with
   * an object it already holds, without a provider.
   */
  public static void injectReportService(
      MobiFitnessApplication instance, CrashReportingService reportService) {
    instance.reportService = reportService;
  }

  public static void injectDrawableResMapper(
      MobiFitnessApplication instance, DrawableResMapper drawableResMapper) {
    instance.drawableResMapper = drawableResMapper;
  }
}
