package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.UnratedVisit
import rx.Observable

/**
 * One visit at a time: loadEventToRate keeps it, getEventToRate reads it, and rate or postpone
 * answers it.
 */
interface EventRatingLogic {
    /** Asks the server for the customer's visit to rate and keeps it; none while signed out. */
    fun loadEventToRate(): Observable<Unit>
    /** The kept visit to rate, or null. */
    fun getEventToRate(): UnratedVisit?
    fun rate(visitId: String, rating: Int, comment: String): Observable<Unit>
    /** Later: the visit is not offered again until the next launch. */
    fun postpone()
}
