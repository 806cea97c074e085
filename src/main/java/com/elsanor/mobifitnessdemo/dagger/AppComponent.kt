/*
 * The root Dagger graph joins the five modules under one singleton scope and injects
 * MobiFitnessApplication.
 */
package com.elsanor.mobifitnessdemo.dagger

import com.elsanor.mobifitnessdemo.application.MobiFitnessApplication
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class, LogicModule::class, PresenterModule::class, AndroidInjectorsModule::class])
interface AppComponent : AndroidInjector<MobiFitnessApplication> {

    /**
     * AndroidInjector.Builder receives the application through seedInstance, which is how
     * AppModule's Context binding gets it.
     */
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<MobiFitnessApplication>()
}
