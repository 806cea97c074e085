package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.ReserveRequest
import com.elsanor.mobifitnessdemo.api.models.ReserveResult
import com.elsanor.mobifitnessdemo.api.models.ScheduleItemDetails
import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleRequestProperties
import rx.Observable

/**
 * A club's classes and the customer's bookings; these calls take the server's session id.
 */
interface ScheduleLogic {
    /** The day's classes that pass the filter; from the database unless [refresh] or not kept yet. */
    fun getSchedule(properties: ScheduleRequestProperties, refresh: Boolean): Observable<List<ScheduleItem>>
    /** The club's next classes from now, at most [amount]. */
    fun getNearestSchedule(clubId: Long, amount: Int): Observable<List<ScheduleItem>>
    fun getScheduleItemDetails(sessionId: String): Observable<ScheduleItemDetails>
    fun reserve(sessionId: String, request: ReserveRequest): Observable<ReserveResult>
    fun clubReserve(sessionId: String, request: ReserveRequest): Observable<ReserveResult>
    fun cancelReserve(sessionId: String, request: ReserveRequest): Observable<ReserveResult>
    /**
     * recorded true joins the waiting list; false leaves it.
     */
    fun setWaitingListRecord(sessionId: String, request: ReserveRequest, recorded: Boolean): Observable<ReserveResult>
    /**
     * added true puts the class in the customer's schedule; false takes it out.
     */
    fun setInUserSchedule(sessionId: String, added: Boolean): Observable<ReserveResult>
    /** The customer's booked and favourite classes. */
    fun getUserSchedule(): Observable<List<ScheduleItem>>
}
