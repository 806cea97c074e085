/*
 * Labels a date-time as today, tomorrow or a formatted date, comparing only its calendar day with
 * the device's current date.
 */
package com.elsanor.mobifitnessdemo.ui.utils

import android.content.res.Resources
import com.elsanor.mobifitnessdemo.R
import org.joda.time.DateTime
import org.joda.time.LocalDate

/** "Today", "Tomorrow", else the date in the format. */
fun Resources.toRelativeDateFormat(date: DateTime, format: String): String = when (date.toLocalDate()) {
    // Any time later today gives the today string.
    LocalDate.now() -> getString(R.string.today)
    LocalDate.now().plusDays(1) -> getString(R.string.tomorrow)
    else -> date.toString(format)
}
