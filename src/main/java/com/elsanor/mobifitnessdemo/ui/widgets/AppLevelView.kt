/*
 * Builds the dots anew on each setCount, each sized from a dimension resource and tinted by
 * comparing its index with the level.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.elsanor.mobifitnessdemo.R

/** A row of dots, one per loyalty level; those up to the member's level are filled. */
class AppLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var level: Int = 0
        private set

    /**
     * For count 5 and level 2, indexes 0 and 1 get the primary colour and indexes 2 to 4 the
     * separator colour.
     */
    fun setCount(count: Int, level: Int) {
        this.level = level
        removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.level_dot_size)
        repeat(count) { index ->
            addView(View(context).apply {
                setBackgroundResource(R.drawable.shape_level_dot)
                // mutate() keeps each dot's tint from reaching other drawables loaded from the
                // same resource.
                background.mutate().setTint(ContextCompat.getColor(context, if (index < level) R.color.primary else R.color.separator))
            }, LayoutParams(size, size).apply { marginEnd = size / 2 })
        }
    }
}
