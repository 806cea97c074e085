/*
 * The visit calendar: the days with visits, and the range of dates. Each bound calls
 * DateTime.now() on its own, so the two defaults can differ by a few milliseconds.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import org.joda.time.DateTime

data class VisitHistoryCalendarViewModel(
    val isVisible: Boolean = false,
    val isEmpty: Boolean = true,
    val eventDays: Collection<DateTime> = emptyList(),
    val minDate: DateTime = DateTime.now(),
    val maxDate: DateTime = DateTime.now()
)
