package com.elsanor.mobifitnessdemo.database

import org.joda.time.DateTime

/** The ISO week of a day and the year that the week belongs to. */
data class WeekYear(val year: Int, val week: Int) {
    companion object {
        /**
         * JvmStatic lets Java call WeekYear.getInstance. 1 January 2021 gives year 2020, week 53.
         */
        @JvmStatic
        fun getInstance(dateTime: DateTime) = WeekYear(dateTime.weekyear, dateTime.weekOfWeekyear)
    }
}
