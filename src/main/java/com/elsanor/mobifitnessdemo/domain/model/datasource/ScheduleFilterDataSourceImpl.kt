/*
 * Keeps the filters in SchedulePrefs. fromCallable defers each read and write until subscription,
 * so nothing happens without a subscriber. A club with no saved filter gets ScheduleFilter.EMPTY,
 * which lets every class through. A save always emits true.
 */
package com.elsanor.mobifitnessdemo.domain.model.datasource

import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs
import rx.Observable
import javax.inject.Inject

class ScheduleFilterDataSourceImpl @Inject constructor(private val schedulePrefs: SchedulePrefs) : ScheduleFilterDataSource {

    override fun getFilter(clubId: String): Observable<ScheduleFilter> =
        Observable.fromCallable { schedulePrefs.getFilter(clubId) ?: ScheduleFilter.EMPTY }

    override fun saveFilter(clubId: String, filter: ScheduleFilter): Observable<Boolean> =
        Observable.fromCallable { schedulePrefs.setFilter(clubId, filter); true }
}
