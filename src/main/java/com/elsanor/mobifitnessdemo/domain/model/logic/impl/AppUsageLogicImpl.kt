/*
 * Counts launches on consecutive calendar days and keeps both the counter and the last launch date
 * in Prefs. appLaunched compares the stored day with today. A next-day launch increments the
 * counter, a gap of more than one day resets it to 1, and a same-day launch leaves it unchanged.
 * canGetPoints turns true once the counter reaches the required streak.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import android.text.format.DateUtils
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.logic.AppUsageLogic
import com.elsanor.mobifitnessdemo.utils.LogHelper
import com.elsanor.mobifitnessdemo.utils.Prefs
import com.elsanor.mobifitnessdemo.utils.TimeUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AppUsageLogicImpl : AppUsageLogic {

    companion object {
        private const val TAG = "RegularAppUsage"
        private const val DAYS_COUNT_TO_GET_POINTS = 5
        private const val DATE_FORMAT = "yyyy-MM-dd"
    }

    override fun appLaunched() {
        // The stored day must be read before updateLastDay overwrites it. On a first launch
        // nothing is stored, so getLastDay yields now, days becomes 0 and the counter is
        // untouched.
        val threshold = TimeUtils.getDayStart(getLastDay().timeInMillis)
        updateLastDay()
        // number of whole days since the last launch, rounded so a 23- or 25-hour day across a
        // daylight-saving change still counts as one
        val days = Math.round((TimeUtils.getDayStart(System.currentTimeMillis()) - threshold) / DateUtils.DAY_IN_MILLIS.toDouble())
        // A result of 0 (same day) or a negative one (clock set back) matches no branch, so the
        // counter keeps its value.
        when {
            days > 1L -> resetCounter()
            days == 1L -> {
                setCounter(getCounter() + 1)
                LogHelper.d(TAG, "incremented counter, counter = ${getCounter()}")
            }
        }
    }

    /**
     * The counter starts at 1, so four next-day launches after the first are needed: 1→2→3→4→5.
     */
    override fun canGetPoints(): Boolean = getCounter() >= DAYS_COUNT_TO_GET_POINTS

    private fun getCounter(): Int = Prefs.getInt(R.string.pref_app_usage_counter, 1)

    private fun setCounter(value: Int) = Prefs.putInt(R.string.pref_app_usage_counter, value)

    override fun resetCounter() {
        setCounter(1)
        LogHelper.d(TAG, "reset counter")
    }

    private fun getLastDay(): Calendar {
        Prefs.getString(R.string.pref_app_usage_last_day)?.let {
            try {
                // The date-only pattern parses to local midnight. A null parse result falls back
                // to the current time.
                return TimeUtils.getCalendar((SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(it) ?: Date()).time)
            } catch (exc: ParseException) {
                LogHelper.printStackTrace(exc)
            }
        }
        // A missing or unparsable stored date is treated as today.
        return Calendar.getInstance()
    }

    private fun updateLastDay() {
        Prefs.putString(R.string.pref_app_usage_last_day, SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Date(System.currentTimeMillis())))
    }

}
