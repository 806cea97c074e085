/*
 * The club list, either all clubs or those of one city, a single club in full, and the ClubPrefs
 * where the current club is kept.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.Club
import com.elsanor.mobifitnessdemo.api.models.FullClub
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import rx.Observable

interface ClubLogic {
    fun loadClubs(): Observable<List<Club>>
    fun getClubs(cityId: Long?): Observable<List<Club>>
    fun getFullClubFromServer(clubId: Long): Observable<FullClub>
    fun getDefaultPrefs(): ClubPrefs
}
