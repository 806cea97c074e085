/*
 * Supplies a club's schedule for one day. The items are read from the database, or fetched from
 * the server and cached, and are then filtered by the request's filter or by the club's saved one.
 * Reservation, waiting-list and personal-schedule calls pass straight to the server.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.MobiScheduleException
import com.elsanor.mobifitnessdemo.api.models.ReserveRequest
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleRequestProperties
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import org.joda.time.LocalDate
import rx.Observable
import javax.inject.Inject

class ScheduleLogicImpl @Inject constructor(
    private val api: ServerApi,
    private val db: DatabaseHelper,
    private val scheduleFilterDataSource: ScheduleFilterDataSource
) : ScheduleLogic {

    override fun getSchedule(properties: ScheduleRequestProperties, refresh: Boolean): Observable<List<ScheduleItem>> {
        // Builds the ISO week date from the week-year, week and weekday, so a requestedDay of 1 is
        // the Monday of that week. toString gives yyyy-MM-dd, the key under which days are cached.
        val date = LocalDate().withWeekyear(properties.requestedYear).withWeekOfWeekyear(properties.requestedWeek)
            .withDayOfWeek(properties.requestedDay).toString()
        val items = if (refresh) {
            getScheduleFromServer(properties, date)
        } else {
            // Without refresh the database is read first, and the server is asked only when the
            // database has no items for that day; refresh always goes to the server.
            Observable.fromCallable { db.getScheduleItems(properties.clubId, date) }
                .flatMap { if (it.isEmpty()) getScheduleFromServer(properties, date) else Observable.just(it) }
        }
        val filter = properties.filter?.let { Observable.just(it) }
            ?: scheduleFilterDataSource.getFilter(properties.clubId.toString())
        // Waits for both the items and the filter, then keeps only the items the filter matches.
        return Observable.zip(items, filter) { list, scheduleFilter -> list.filter { scheduleFilter.matches(it) } }
    }

    private fun getScheduleFromServer(properties: ScheduleRequestProperties, date: String) =
        api.getSchedule(properties.clubId, properties.requestedYear, properties.requestedWeek, properties.requestedDay)
            .map { day ->
                if (date < day.firstAvailableDate) {
                    // Strings in yyyy-MM-dd form sort in date order, so a day before the first
                    // available one fails with that first date and is not cached.
                    throw MobiScheduleException(LocalDate.parse(day.firstAvailableDate).toDateTimeAtStartOfDay())
                }
                // The items are saved under the club and the date, so a later read without refresh
                // finds them.
                db.saveScheduleItems(properties.clubId, date, day.items)
                day.items
            }

    override fun getNearestSchedule(clubId: Long, amount: Int): Observable<List<ScheduleItem>> =
        api.getNearestSchedule(clubId, amount)

    override fun getScheduleItemDetails(sessionId: String) = api.getScheduleItemDetails(sessionId)

    override fun reserve(sessionId: String, request: ReserveRequest) = api.reserve(sessionId, request)

    override fun clubReserve(sessionId: String, request: ReserveRequest) = api.clubReserve(sessionId, request)

    override fun cancelReserve(sessionId: String, request: ReserveRequest) = api.cancelReserve(sessionId, request)

    override fun setWaitingListRecord(sessionId: String, request: ReserveRequest, recorded: Boolean) =
        if (recorded) api.addToWaitingList(sessionId, request) else api.removeFromWaitingList(sessionId, request)

    override fun setInUserSchedule(sessionId: String, added: Boolean) =
        if (added) api.addToUserSchedule(sessionId) else api.removeFromUserSchedule(sessionId)

    override fun getUserSchedule() = api.getUserSchedule()
}
