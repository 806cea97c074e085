/*
 * Club calls on ServerApi. Only loadClubs writes state: it sets ClubPrefs.club to the first
 * flagged default club, or else the first club. An empty list sets it to null.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.Club
import com.elsanor.mobifitnessdemo.api.models.FullClub
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import rx.Observable
import javax.inject.Inject

class ClubLogicImpl @Inject constructor(
    private val serverApi: ServerApi,
    private val clubPrefs: ClubPrefs
) : ClubLogic {

    /** Loads the clubs and keeps the default one (the first club when none is flagged). */
    override fun loadClubs(): Observable<List<Club>> =
        serverApi.getClubs().doOnNext { clubs ->
            clubPrefs.club = clubs.firstOrNull { it.isDefault } ?: clubs.firstOrNull()
        }

    /**
     * Passes cityId through as is, null included, and stores nothing.
     */
    override fun getClubs(cityId: Long?): Observable<List<Club>> = serverApi.getClubs(cityId)

    /**
     * Fetched from the server each time and not kept.
     */
    override fun getFullClubFromServer(clubId: Long): Observable<FullClub> = serverApi.getFullClub(clubId)

    /**
     * Returns the same ClubPrefs instance that loadClubs writes to.
     */
    override fun getDefaultPrefs(): ClubPrefs = clubPrefs
}
