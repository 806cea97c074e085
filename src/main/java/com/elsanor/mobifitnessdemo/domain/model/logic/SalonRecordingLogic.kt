package com.elsanor.mobifitnessdemo.domain.model.logic

import rx.Observable

interface SalonRecordingLogic {
    fun setClub(clubId: String): Observable<Unit>
}
