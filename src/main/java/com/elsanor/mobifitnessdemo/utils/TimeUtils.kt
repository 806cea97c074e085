/*
 * Converts between server date strings, epoch milliseconds, Joda DateTime values and display text.
 * Server date-times use a pattern with a numeric offset, and date-only values use year-month-day.
 * Display helpers render fixed patterns whose month and weekday names follow the default locale.
 * Parsers differ on failure: some return 0, the epoch DateTime or null, and others let the
 * exception propagate. The object holds only pattern constants, so its methods can be called in
 * any order.
 */
package com.elsanor.mobifitnessdemo.utils

import android.content.Context
import android.text.format.DateUtils
import android.text.format.Time
import android.util.TimeFormatException
import com.elsanor.mobifitnessdemo.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

object TimeUtils {
    private const val FULL_DATE_TIME_DATE_FIRST = "dd MMMM YYYY, HH:mm"
    private const val DAY_MONTH_YEAR_FORMAT = "dd.MM.yyyy"
    private const val DAY_MONTH_FORMAT = "dd.MM"
    private const val SERVER_DATE_ONLY_TEMPLATE = "yyyy-MM-dd"
    private const val DAY_MONTH_SHORT_YEAR = "dd MMM yyyy"
    private const val BIRTHDAY_TEMPLATE = "dd MMM yyyy"
    private const val ONLY_TIME_FORMAT = "HH:mm"
    private const val DAY_MONTH_TIME_FORMAT = "dd MMMM, HH:mm"
    private const val DAY_MONTH_AND_DAY_OF_WEEK_FORMAT = "dd MMMM, EEEE"
    private const val DATE_MONTH_HOUR_MINUTE = "dd MMMM HH:mm"
    private const val SCHEDULE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZ"


    /**
     * Malformed text makes the RFC 3339 parser throw TimeFormatException, which is turned into 0
     * here, so callers get the same result as for null or empty input.
     */
    fun serverDateToUtc(date: String?): Long =
        try {
            rfc3339ToUtc(date)
        } catch (ex: TimeFormatException) {
            0L
        }

    fun getTimeZoneOffset(date: String): Long {
        // Offsets start after the 19 characters of "yyyy-MM-ddTHH:mm:ss", so a string of exactly
        // 19 characters gives an empty offset and returns 0.
        if (date.length < 19) return 0L
        val offset = date.substring(19)
        //An offset string looks like +13:00
        if (offset.length == 0) return 0L
        val offsetParts = offset.split(":".toRegex()).toTypedArray()
        // A "Z" suffix or a compact offset without a colon does not split into two parts, so it
        // yields 0.
        if (offsetParts.size != 2) return 0L

        try {
            // The minutes take the sign of the hours part, e.g. -05:30
            val sign = if (offsetParts[0].startsWith("-")) -1 else 1
            // For example, "+03:00" gives 3 × 3,600,000 = 10,800,000, and "-05:30" gives
            // -18,000,000 + -1,800,000 = -19,800,000.
            return offsetParts[0].toInt() * DateUtils.HOUR_IN_MILLIS + sign * offsetParts[1].toInt() * DateUtils.MINUTE_IN_MILLIS
        } catch (ex: NumberFormatException) {
            return 0L
        }

    }
    fun fromServerDateTime(time: String?): DateTime {
        return if (time == null) {
            DateTime(0)
        } else {
            try {
                val dFormat = DateTimeFormat.forPattern(SCHEDULE_TIME_FORMAT)
                // The wall-clock fields are kept as written and stamped as UTC, so
                // "2020-05-01T10:00:00+03:00" becomes 10:00 UTC. Any parse failure falls back to
                // the epoch.
                dFormat.parseLocalDateTime(time).toDateTime(DateTimeZone.UTC)
            } catch (e: Exception) {
                e.printStackTrace()
                DateTime(0)
            }
        }
    }

    private fun rfc3339ToUtc(date: String?): Long {
        if (date == null || date.isEmpty()) {
            return 0L
        }

        val time = Time()
        // parse3339 throws TimeFormatException on bad input, and that exception reaches
        // serverDateToUtc.
        time.parse3339(date)
        return time.toMillis(false)
    }

    fun getCalendar(timeUtc: Long): Calendar {
        // The calendar uses the device's default time zone and locale, so the day fields set later
        // by getDayStart are local.
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeUtc
        return cal
    }

    /**
     * Each value's fields are read in its own zone, so two instants in different zones are
     * compared by their wall-clock dates.
     */
    fun isSameDay(time1: DateTime?, time2: DateTime?): Boolean {
        return time1 != null
            && time2 != null
            && time1.year == time2.year
            && time1.monthOfYear == time2.monthOfYear
            && time1.dayOfMonth == time2.dayOfMonth
    }

    fun toServerDateTimeNullable(time: DateTime?): String? {
        return if (time == null) null
        else toServerDateTime(time)
    }

    fun toServerDateTime(time: DateTime): String = time.toString(SCHEDULE_TIME_FORMAT)

    fun formatScheduleTime(time: DateTime): String {
        return time.toString(ONLY_TIME_FORMAT)
    }

    /**
     * Expects timers in ascending order and labels currentValue by the first threshold strictly
     * above it. With [500, 2000] and 1200, it gives "prefix less than 2s". A value of 2000 or more
     * gives "prefix more than 2s".
     */
    fun formatEvent(prefixStr: String, timers: List<Long>?, currentValue: Long): String? {
        if (timers == null || timers.isEmpty()) {
            return ""
        }
        for (value in timers) {
            if (value > currentValue) {
                return "$prefixStr less than ${formatTimeForEvent(value)}"
            }
        }
        return "$prefixStr more than ${formatTimeForEvent(timers[timers.size - 1])}"
    }

    /**
     * Integer division drops the remainder, so 1500 gives "1s" and 999 gives "999ms".
     */
    private fun formatTimeForEvent(value: Long) = if (value >= DateUtils.SECOND_IN_MILLIS) "${value / DateUtils.SECOND_IN_MILLIS}s" else "${value}ms"

    fun getDateWithoutTime(dateTime: DateTime): DateTime {
        return dateTime.withMillisOfDay(0)
    }

    fun getDateWithoutSeconds(dateTime: DateTime): DateTime {
        return dateTime.withSecondOfMinute(0).withMillisOfSecond(0)
    }

    fun getDayStart(timeUtc: Long): Long {
        val calendar = getCalendar(timeUtc)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    @JvmStatic
    fun getDayStart(dateTime: DateTime): DateTime {
        return dateTime.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0)
            .withMillisOfSecond(0)
    }

    @JvmStatic
    fun getDateInCurrentTimeZone(timeUtc: Long): DateTime {
        // The wall-clock fields are kept and the instant changes. Time 0 becomes 1970-01-01 00:00
        // in the default zone, not the local time of that instant.
        return DateTime(timeUtc, DateTimeZone.UTC).withZoneRetainFields(DateTimeZone.getDefault())
    }

    fun formatTimeMillisToBirthDay(date: Date?): String {
        // Month names follow the device locale; a null date gives an empty string.
        return date?.let { SimpleDateFormat(BIRTHDAY_TEMPLATE, Locale.getDefault()).format(it) } ?: ""
    }

    fun getDayMonthShortWithYear(dateTime: DateTime): String {
        return dateTime.toString(DAY_MONTH_SHORT_YEAR)
    }

    fun getSimpleDateServerFormat(dateTime: DateTime): String = dateTime.toString(SERVER_DATE_ONLY_TEMPLATE)

    fun parseServerSimpleDateToDate(serverDate: String?): Date? {
        if (serverDate == null) return null

        return try {
            // The date is parsed as local midnight in the default time zone. A ParseException
            // gives null.
            SimpleDateFormat(SERVER_DATE_ONLY_TEMPLATE, Locale.getDefault()).parse(serverDate)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }

    fun parseServerSimpleDate(dateString: String): DateTime {
        // Unlike the SimpleDateFormat variants, a bad string throws IllegalArgumentException here.
        return DateTime.parse(dateString, DateTimeFormat.forPattern("yyyy-MM-dd"))
    }

    fun parseServerSimpleDateToLong(serverDate: String?): Long? {
        if (serverDate == null) return null

        return try {
            SimpleDateFormat(SERVER_DATE_ONLY_TEMPLATE, Locale.getDefault()).parse(serverDate)?.time
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }
    
    fun getDateTimeFromDateString(dateString: String?): DateTime? {
        // Uses Joda's ISO parser, so a malformed string throws and only null input gives null.
        return dateString?.let { DateTime.parse(dateString) }
    }

    fun formatTimeMillisToServerSimpleDate(timeMillis: Long): String {
        // The millis are read in the default time zone, so the printed date can differ from the
        // UTC date near midnight.
        return DateTime(timeMillis).toString(SERVER_DATE_ONLY_TEMPLATE)
    }

    fun formatTimeMillisToServerDateTime(timeMillis: Long): String {
        return DateTime(timeMillis).toString(SCHEDULE_TIME_FORMAT)
    }

    fun getDayMonthShortYear(time: DateTime): String {
        return time.toString(DAY_MONTH_SHORT_YEAR)
    }

    fun getTimeAs24Hours(dateTime: DateTime): String {
        return dateTime.toString(ONLY_TIME_FORMAT)
    }

    fun getDayMonthTimeAs24Hours(time: DateTime?): String {
        return time?.toString(DAY_MONTH_TIME_FORMAT) ?: ""
    }
    
    fun getDayWithMonthAndDayOfWeek(dateTime: DateTime): String {
        return dateTime.toString(DAY_MONTH_AND_DAY_OF_WEEK_FORMAT)
    }

    fun getDayMonthYear(time: DateTime?): String? {
        return time?.toString(DAY_MONTH_YEAR_FORMAT)
    }


    fun getFullDateTimeDateFirst(time: DateTime?): String? {
        return time?.toString(FULL_DATE_TIME_DATE_FIRST)
    }

    fun getDateMonthHourMinute(time: DateTime?): String? {
        return time?.toString(DATE_MONTH_HOUR_MINUTE, Locale.getDefault())
    }

    fun getDurationPlurals(context: Context?, duration: Long): String {
        if (context == null) return ""

        var hourPart: String? = null

        if (duration >= DateUtils.HOUR_IN_MILLIS) {
            val hours = (duration / DateUtils.HOUR_IN_MILLIS).toInt()
            hourPart = context.resources.getQuantityString(R.plurals.hours, hours, hours)
        }

        // Only the minutes within the current hour are taken. For example, 5,400,000 ms gives
        // hours 1 and minute 30.
        val minute = (duration / DateUtils.MINUTE_IN_MILLIS).toInt() % 60

        val minutesPart = context.resources.getQuantityString(R.plurals.minutes, minute, minute)

        // Zero minutes are dropped, and the space is added only when both parts are present. A
        // duration under one minute therefore gives an empty string.
        return (hourPart ?: "") + (if (minute != 0 && hourPart != null) " " else "") +
                if (minute != 0) minutesPart else ""
    }

    fun parseTimeToMillis(timeStr: String): Long {
        // Missing parts count as zero. Parts that are not numbers throw NumberFormatException.
        val parts = timeStr.split(':', limit = 3)
        val hour = parts.getOrNull(0)?.toLong(10) ?: 0
        val minute = parts.getOrNull(1)?.toLong(10) ?: 0
        val second = parts.getOrNull(2)?.toLong(10) ?: 0
        val hoursInMinutes = hour * 60L
        // For example, "01:30" gives (60 + 30) × 60 = 5,400 seconds, which is 5,400,000 ms.
        val totalSeconds = ((hoursInMinutes + minute) * 60L + second)
        return totalSeconds * DateUtils.SECOND_IN_MILLIS
    }
}
