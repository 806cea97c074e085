/*
 * Stand-in for the fallGamlet calendar library (github.com/fallGamlet/AndroidCustomCalendar), which no
 * registry serves: the members the app calls, in a plain working form.
 */
package com.fallgamlet.calendar

import android.view.View
import android.view.ViewGroup

/** A month page's wrapper: its root view and the container that the month goes into. */
data class WrapperViewHolder(val root: View, val contentView: ViewGroup)
