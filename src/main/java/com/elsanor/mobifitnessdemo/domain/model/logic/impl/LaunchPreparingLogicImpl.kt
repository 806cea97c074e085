/*
 * Runs the startup sequence as one Observable of Unit and stores the loaded design in AppPrefs on
 * the way. Each step is started by flatMap only after the step before it emits.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LaunchPreparingLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs
import rx.Observable
import javax.inject.Inject

/**
 * An error while loading the franchise settings, the design or the clubs ends the whole chain with
 * onError. A failed account-settings load is turned into Unit so the launch goes on, and the
 * visit-to-rate step swallows its own errors. A guest skips the account step entirely. Because
 * loadSettings caches the franchise settings before the design call, a later failure still leaves
 * them saved.
 */
class LaunchPreparingLogicImpl @Inject constructor(
    private val serverApi: ServerApi,
    private val accountLogic: AccountLogic,
    private val clubLogic: ClubLogic,
    private val countryLogic: CountryLogic,
    private val franchiseLogic: FranchiseLogic,
    private val eventRatingLogic: EventRatingLogic,
    private val crashReportingService: CrashReportingService,
    private val appPrefs: AppPrefs,
    private val accountPrefs: AccountPrefs,
    private val schedulePrefs: SchedulePrefs,
    private val argsStorage: ArgsStorage,
    private val db: DatabaseHelper
) : LaunchPreparingLogic {

    /** Franchise settings, then the design of its screens, then the clubs with the default one, then a signed-in member's account, then the visit to rate. */
    override fun prepareLaunch(): Observable<Unit> =
        franchiseLogic.loadSettings()
            .flatMap { franchiseLogic.loadDesign() }
            .doOnNext { appPrefs.design = it }
            .flatMap { clubLogic.loadClubs() }
            .flatMap { if (accountLogic.isLoggedIn()) accountLogic.loadSettings().map { }.onErrorReturn { } else Observable.just(Unit) }
            .flatMap { eventRatingLogic.loadEventToRate() }
            .map { }
}
