/*
 * Builds one equal-width text cell per mark only once, on whichever comes first of setRate,
 * setWaitingClick or the posted build, and rewrites every cell through markText on each setRate;
 * subclasses override marks and markText.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** Marks 1 to 5 as stars; a tap on one reports it while clicks are awaited. */
open class AppStarsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    open val marks: IntRange = 1..5

    private var listener: (Int) -> Unit = {}
    /**
     * -1 matches no mark of either range, so no cell shows as chosen until setRate runs.
     */
    private var rate = -1

    init {
        post { if (childCount == 0) build() }
    }

    private fun build() = marks.forEach { mark ->
        addView(TextView(context).apply {
            setPadding(12, 12, 12, 12)
            setOnClickListener { if (isEnabled) listener(mark) }
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        update()
    }

    /** The text of the mark, chosen or not, as [rate] stands. */
    open fun markText(mark: Int, rate: Int): String = if (mark <= rate) "★" else "☆"

    /**
     * With marks 1..5 and rate 3, cells 0 to 2 show filled stars and cells 3 and 4 show empty
     * ones.
     */
    private fun update() = (0 until childCount).forEach { i ->
        (getChildAt(i) as TextView).text = markText(marks.first + i, rate)
    }

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun setWaitingClick(waiting: Boolean) {
        if (childCount == 0) build()
        (0 until childCount).forEach { getChildAt(it).isEnabled = waiting }
    }

    fun setRate(rate: Int) {
        this.rate = rate
        if (childCount == 0) build()
        update()
    }
}
