package com.elsanor.mobifitnessdemo.ui.widgets.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.domain.model.utils.ColorStyler
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

/**
 * A list adapter of a design component: rows come from [getLayoutId] and bind through their holder's applyData.
 */
abstract class BaseDesignRecyclerAdapter(
    val isCardsDesign: Boolean = false,
    val paletteProvider: ColorStyler.PaletteProvider? = null
) : RecyclerView.Adapter<SimpleRecyclerViewHolder>() {

    abstract fun getLayoutId(viewType: Int): Int

    fun createDesignView(parent: ViewGroup, viewType: Int): View =
        LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)

    override fun onBindViewHolder(holder: SimpleRecyclerViewHolder, position: Int) {
        // Binding is left to the holder, which gets the adapter position.
        holder.applyData(position)
    }

    /** The row in the design's colours, which its layout takes from the app's theme: the view as it is. */
    fun withPalette(view: View): View = view
}
