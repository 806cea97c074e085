package com.elsanor.mobifitnessdemo.ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space before the first item of a list: [horizontal] on its left, [vertical] above it. */
class FirstItemSpaceDecorator(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Other items keep zero offsets, as does a view without an adapter position.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = horizontal
            outRect.top = vertical
        }
    }
}
