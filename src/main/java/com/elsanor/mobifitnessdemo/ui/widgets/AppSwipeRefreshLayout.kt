/*
 * Measures as the base layout does; then, when the parent offers unlimited height, it remeasures
 * its first RecyclerView child at its own exact width and takes that child's height as its own.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** In a screen that scrolls as a whole (no height given), it is as tall as its list. */
class AppSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val list = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is RecyclerView }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && list != null) {
            // Passing the unspecified height on lets the list report its full content height;
            // under a bounded or exact height nothing changes.
            list.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
            setMeasuredDimension(measuredWidth, list.measuredHeight)
        }
    }
}
