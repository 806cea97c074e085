/*
 * Keeps the member's one unrated visit in memory from the time it is loaded from the server until
 * it is rated or postponed.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.UnratedVisit
import com.elsanor.mobifitnessdemo.api.models.VisitRatingRequest
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic
import rx.Observable
import javax.inject.Inject

class EventRatingLogicImpl @Inject constructor(
    private val api: ServerApi,
    private val accountLogic: AccountLogic
) : EventRatingLogic {

    private var event: UnratedVisit? = null

    /**
     * For a guest this emits Unit without a call. Server errors become Unit too, so a failed load
     * never fails the caller. A visit with a blank id is kept as no visit.
     */
    override fun loadEventToRate(): Observable<Unit> =
        if (!accountLogic.isLoggedIn()) Observable.just(Unit)
        else api.getUnratedVisit()
            .doOnNext { visit -> event = visit.takeIf { it.id.isNotBlank() } }
            .map { }
            .onErrorReturn { }

    override fun getEventToRate(): UnratedVisit? = event

    override fun rate(visitId: String, rating: Int, comment: String): Observable<Unit> =
        api.rateVisit(visitId, VisitRatingRequest(rating, comment)).doOnNext { event = null }.map { }

    /**
     * Drops the visit locally with no server call, so getEventToRate returns null until the next
     * load.
     */
    override fun postpone() {
        event = null
    }
}
