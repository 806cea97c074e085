package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A rating as stars: full, half and empty ones out of the maximum. */
class AppCustomRatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setValue(max: Int, value: Float) {
        // A value over max shows every star full; a negative value shows none full.
        val full = value.toInt().coerceIn(0, max)
        // A half star appears only where room remains: 3.6 of 5 gives three full, one half and one
        // empty.
        val half = if (value - full >= 0.5f && full < max) 1 else 0
        text = "★".repeat(full) + "⯪".repeat(half) + "☆".repeat(max - full - half)
    }
}
