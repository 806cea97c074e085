package com.elsanor.mobifitnessdemo.ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space after the last item of a list: [horizontal] on its right, [vertical] below it. */
class LastItemSpaceDecorator(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        // count > 0 keeps a missing position (-1) from matching count - 1 of an empty list.
        if (count > 0 && parent.getChildAdapterPosition(view) == count - 1) {
            outRect.right = horizontal
            outRect.bottom = vertical
        }
    }
}
