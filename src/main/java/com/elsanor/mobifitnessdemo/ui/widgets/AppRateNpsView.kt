package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet

/** Marks 0 to 10 (net promoter score); the chosen one is bracketed. */
class AppRateNpsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppStarsView(context, attrs) {

    /**
     * Eleven marks starting at 0. Child i shows mark i, since children count from marks.first.
     */
    override val marks: IntRange = 0..10

    override fun markText(mark: Int, rate: Int): String = if (mark == rate) "[$mark]" else "$mark"
}
