package com.elsanor.mobifitnessdemo.api.models

import com.elsanor.mobifitnessdemo.database.ScheduleItem

/** A club's classes of one day; a day before [firstAvailableDate] (yyyy-MM-dd) is not served. */
data class ScheduleDay(val firstAvailableDate: String = "", val items: List<ScheduleItem> = emptyList())
