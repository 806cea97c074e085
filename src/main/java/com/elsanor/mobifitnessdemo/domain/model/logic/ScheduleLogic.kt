package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleRequestProperties
import rx.Observable

interface ScheduleLogic {
    /** The day's classes that pass the filter; from the database unless [refresh] or not kept yet. */
    fun getSchedule(properties: ScheduleRequestProperties, refresh: Boolean): Observable<List<ScheduleItem>>
    /** The club's next classes from now, at most [amount]. */
    fun getNearestSchedule(clubId: Long, amount: Int): Observable<List<ScheduleItem>>
}
