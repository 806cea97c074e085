/*
 * Stand-in for the fallGamlet calendar library (github.com/fallGamlet/AndroidCustomCalendar), which no
 * registry serves: a vertical list of month grids from the range's first month to its last (months 1-12),
 * the active days selected.
 */
package com.fallgamlet.calendar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.joda.time.LocalDate

open class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var wrapperProvider: ((parent: ViewGroup, year: Int, month: Int) -> WrapperViewHolder)? = null
    private var activeDayProvider: (year: Int, month: Int, day: Int) -> Boolean = { _, _, _ -> false }
    private var monthTitleProvider: (year: Int, month: Int, title: CharSequence?) -> CharSequence = { _, _, title -> title ?: "" }
    private var today = LocalDate.now()
    private var first = today.withDayOfMonth(1)
    private var last = first

    init {
        orientation = VERTICAL
    }

    fun setPageWrapperProvider(provider: ((parent: ViewGroup, year: Int, month: Int) -> WrapperViewHolder)?) {
        wrapperProvider = provider
    }

    fun setActiveDayProvider(provider: (year: Int, month: Int, day: Int) -> Boolean) {
        activeDayProvider = provider
    }

    fun setMonthTitleProvider(provider: (year: Int, month: Int, title: CharSequence?) -> CharSequence) {
        monthTitleProvider = provider
    }

    fun setToday(year: Int, month: Int, day: Int) {
        today = LocalDate(year, month, day)
        render()
    }

    fun setRange(minYear: Int, minMonth: Int, maxYear: Int, maxMonth: Int) {
        first = LocalDate(minYear, minMonth, 1)
        last = LocalDate(maxYear, maxMonth, 1)
        render()
    }

    private fun render() {
        removeAllViews()
        var month = first
        while (!month.isAfter(last)) {
            val wrapper = wrapperProvider?.invoke(this, month.year, month.monthOfYear)
            val page = LinearLayout(context).apply { orientation = VERTICAL }
            (wrapper?.contentView ?: this).addView(page)
            wrapper?.let { addView(it.root) }
            page.addView(TextView(context).apply {
                text = monthTitleProvider(month.year, month.monthOfYear, month.toString("MMMM yyyy"))
            })
            addWeeks(page, month)
            month = month.plusMonths(1)
        }
    }

    private fun addWeeks(page: LinearLayout, month: LocalDate) {
        var row: LinearLayout? = null
        for (day in 1..month.dayOfMonth().maximumValue) {
            val date = month.withDayOfMonth(day)
            if (row == null || date.dayOfWeek == org.joda.time.DateTimeConstants.MONDAY) {
                row = LinearLayout(context).also { page.addView(it) }
                repeat(if (day == 1) date.dayOfWeek - 1 else 0) { row.addView(dayView(""), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
            }
            row.addView(dayView(day.toString()).apply {
                isSelected = activeDayProvider(date.year, date.monthOfYear, day)
                if (isSelected) setTypeface(typeface, Typeface.BOLD)
                if (date == today) paintFlags = paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private fun dayView(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
    }
}
