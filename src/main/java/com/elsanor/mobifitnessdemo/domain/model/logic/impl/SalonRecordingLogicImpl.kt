package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import rx.Observable
import javax.inject.Inject
import javax.inject.Singleton

/** The salon booking being put together: the club first. */
@Singleton
class SalonRecordingLogicImpl @Inject constructor() : SalonRecordingLogic {

    var clubId: String? = null
        private set

    override fun setClub(clubId: String): Observable<Unit> = Observable.fromCallable { this.clubId = clubId }
}
