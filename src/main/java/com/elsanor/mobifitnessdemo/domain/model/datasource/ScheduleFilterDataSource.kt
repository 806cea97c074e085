/*
 * Reads and saves a club's schedule filter, with the club id given as a String, through
 * Observables.
 */
package com.elsanor.mobifitnessdemo.domain.model.datasource

import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import rx.Observable

interface ScheduleFilterDataSource {
    fun getFilter(clubId: String): Observable<ScheduleFilter>
    fun saveFilter(clubId: String, filter: ScheduleFilter): Observable<Boolean>
}
