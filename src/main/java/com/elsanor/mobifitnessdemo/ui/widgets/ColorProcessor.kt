/*
 * A state list uses its first matching entry, so the not-enabled entry must come before the empty
 * one, which matches any state.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.graphics.ColorUtils

class ColorProcessor(private val context: Context) {

    /** The colour as is while enabled, faded while disabled. */
    fun getColorStateListWithAlphaStates(color: Int): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
        intArrayOf(ColorUtils.setAlphaComponent(color, DISABLED_ALPHA), color)
    )

    companion object {
        // setAlphaComponent replaces the colour's own alpha with this value instead of scaling it.
        private const val DISABLED_ALPHA = 0x61
    }
}
