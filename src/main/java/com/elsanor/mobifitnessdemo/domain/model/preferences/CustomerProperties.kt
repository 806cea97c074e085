package com.elsanor.mobifitnessdemo.domain.model.preferences

import javax.inject.Inject
import javax.inject.Singleton

/** What the franchise's customer account allows in the app; it comes with the franchise settings. */
@Singleton
class CustomerProperties @Inject constructor(private val franchisePrefs: FranchisePrefs) {

    /**
     * Every flag below reads false while no franchise settings, or no customer properties in them,
     * are stored.
     */
    val isSocialNetworksEnabled: Boolean
        get() = franchisePrefs.settings?.customerProperties?.socialNetworksEnabled ?: false

    fun showTrainersInClubActivity(): Boolean =
        franchisePrefs.settings?.customerProperties?.showTrainersInClubActivity ?: false

    /**
     * Each call reads franchisePrefs again, so newly saved settings apply at once.
     */
    fun isAllClubSchedulesAllowed(): Boolean =
        franchisePrefs.settings?.customerProperties?.allClubSchedulesAllowed ?: false

    /** Whether the about screen shows the platform's copyright block. */
    val isMobifitnessCopyrightEnabled: Boolean
        get() = franchisePrefs.settings?.customerProperties?.mobifitnessCopyrightEnabled ?: false
}
