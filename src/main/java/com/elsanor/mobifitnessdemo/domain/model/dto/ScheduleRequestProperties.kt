package com.elsanor.mobifitnessdemo.domain.model.dto

import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter

/** A club's day by ISO week year, week and day of week (1 Monday .. 7 Sunday); a null filter means the club's saved one. */
data class ScheduleRequestProperties(
    val clubId: Long,
    val requestedYear: Int,
    val requestedWeek: Int,
    val requestedDay: Int,
    val filter: ScheduleFilter?
)
