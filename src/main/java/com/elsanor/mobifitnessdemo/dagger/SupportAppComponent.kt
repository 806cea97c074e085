package com.elsanor.mobifitnessdemo.dagger

import com.elsanor.mobifitnessdemo.application.MobiFitnessApplication
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/**
 * The graph for platforms before Lollipop; it binds the same modules as [AppComponent].
 */
@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class, LogicModule::class, PresenterModule::class, AndroidInjectorsModule::class])
interface SupportAppComponent : AndroidInjector<MobiFitnessApplication> {

    /**
     * Dagger generates this builder; the application is handed in through seedInstance before
     * build creates the graph, so it can be injected.
     */
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<MobiFitnessApplication>()
}
