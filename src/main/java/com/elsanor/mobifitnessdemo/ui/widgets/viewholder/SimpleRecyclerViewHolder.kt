package com.elsanor.mobifitnessdemo.ui.widgets.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SimpleRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /** The row of the data that the holder shows now. */
    var dataPosition: Int = RecyclerView.NO_POSITION
        private set

    open fun applyData(position: Int) {
        dataPosition = position
    }
}
