/*
 * A base holder that remembers which row it shows, so the click listeners of subclasses can report
 * the position bound last.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide

open class SimpleRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /** The row of the data that the holder shows now. */
    var dataPosition: Int = RecyclerView.NO_POSITION
        /**
         * It stays NO_POSITION until the first applyData, and only this class sets it.
         */
        private set

    open fun applyData(position: Int) {
        dataPosition = position
    }

    fun setTextOrHide(view: TextView, text: String?) {
        view.setTextOrHide(text)
    }
}
