package com.elsanor.mobifitnessdemo.database

import com.elsanor.mobifitnessdemo.database.fieldtype.PointsHistoryDirection

/** A points transaction; [date] in epoch millis. */
data class PointsHistory(
    val comment: String? = null,
    val date: Long = 0,
    val credits: Int = 0,
    val direction: PointsHistoryDirection = PointsHistoryDirection.IN
)
