/*
 * Fetches the franchise settings and design from the server, and caches the settings and their
 * icon pack as a side effect.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService
import com.elsanor.mobifitnessdemo.api.models.FranchiseDesign
import com.elsanor.mobifitnessdemo.api.models.FranchiseSettings
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.ui.widgets.resources.DrawablePackHolder
import rx.Observable
import javax.inject.Inject

class FranchiseLogicImpl @Inject constructor(
    private val serverApi: ServerApi,
    private val clubPrefs: ClubPrefs,
    private val drawablePackHolder: DrawablePackHolder,
    private val franchisePrefs: FranchisePrefs,
    private val spellingResHelper: SpellingResHelper,
    private val crashReportingService: CrashReportingService
) : FranchiseLogic {

    /**
     * On each emission the settings are stored and the icon pack is handed to drawablePackHolder
     * before the subscriber receives the value, so later readers of franchisePrefs see the fresh
     * values.
     */
    override fun loadSettings(): Observable<FranchiseSettings> =
        serverApi.getFranchiseSettings().doOnNext {
            franchisePrefs.settings = it
            drawablePackHolder.pack = it.iconPack
        }

    /**
     * The design is not stored here; the launch sequence saves it to AppPrefs.
     */
    override fun loadDesign(): Observable<FranchiseDesign> = serverApi.getFranchiseDesign()
}
