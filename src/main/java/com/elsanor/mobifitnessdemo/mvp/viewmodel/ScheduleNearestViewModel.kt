/*
 * A club's nearest days of classes, each Day reusing the list items; hasData starts false.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import org.joda.time.DateTime

data class ScheduleNearestViewModel(val clubId: String = "", val days: List<Day> = emptyList(), val hasData: Boolean = false) {

    /**
     * Each day carries its date together with that day's items.
     */
    data class Day(val date: DateTime, val items: List<ScheduleItemListViewModel.Item>)
}
