/*
 * Every item except the adapter's first is pushed down by height pixels, and onDraw fills that gap
 * above it with a rectangle of the given colour.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A line of that height and colour between the items of a vertical list, inset by the paddings. */
class VerticalDividerDecoration(
    private val paddingStart: Int,
    private val paddingEnd: Int,
    private val height: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = height
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) > 0) {
                // The rectangle runs from child.top - height to child.top, which is the offset
                // added above; for a child at top 200 and height 2, it covers 198 to 200.
                val top = (child.top - height).toFloat()
                // Horizontally, it runs from the list's left padding plus paddingStart to its
                // width minus the right padding and paddingEnd.
                canvas.drawRect((parent.paddingLeft + paddingStart).toFloat(), top,
                    (parent.width - parent.paddingRight - paddingEnd).toFloat(), top + height, paint)
            }
        }
    }
}
