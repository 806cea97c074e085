/*
 * Thin subclass of the calendar library's view for use in layouts.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import com.fallgamlet.calendar.CalendarView

class AppCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CalendarView(context, attrs)
