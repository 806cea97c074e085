package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.Club
import rx.Observable

interface ClubLogic {
    fun loadClubs(): Observable<List<Club>>
}
