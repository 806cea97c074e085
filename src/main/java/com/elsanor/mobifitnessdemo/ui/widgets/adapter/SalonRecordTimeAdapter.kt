/*
 * Flattens the sections into rows: for each section, a header, its time cells and, where hasFooter
 * says so, a footer. rows() is rebuilt from the providers on every call, so the count, view types,
 * binding and clicks all follow the providers' current answers. A grid layout can call isFullSpan
 * so that headers and footers fill a whole line.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.elsanor.mobifitnessdemo.domain.model.utils.ColorStyler
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

/**
 * Sections of times, each a header row and its time cells, with a footer row after the sections that [hasFooter]
 * names; the cells and [onClick] take (section, index in the section).
 */
class SalonRecordTimeAdapter(
    palette: ColorStyler.PaletteProvider,
    private val layoutIds: Triple<Int, Int, Int>,
    private val headerText: (Int) -> String,
    private val itemText: (Int, Int) -> String,
    private val isSelected: (Int, Int) -> Boolean,
    private val onClick: (Int, Int) -> Unit,
    private val sectionCount: () -> Int,
    private val sectionSize: (Int) -> Int,
    private val hasFooter: (Int) -> Boolean
) : BaseDesignRecyclerAdapter(paletteProvider = palette) {

    /** Each row as (view type, section, index in the section). */
    private fun rows(): List<Triple<Int, Int, Int>> = (0 until sectionCount()).flatMap { section ->
        listOf(Triple(TYPE_HEADER, section, 0)) +
            (0 until sectionSize(section)).map { Triple(TYPE_ITEM, section, it) } +
            if (hasFooter(section)) listOf(Triple(TYPE_FOOTER, section, 0)) else emptyList()
    }

    /**
     * Two sections of 3 and 2 cells, with a footer only after the second, give (1 + 3) + (1 + 2 +
     * 1) = 8 rows.
     */
    override fun getItemCount() = rows().size

    /**
     * In that example, position 4 is section 1's header and position 7 is its footer.
     */
    override fun getItemViewType(position: Int) = rows()[position].first

    /** Headers and footers take a whole row of the grid. */
    fun isFullSpan(position: Int) = getItemViewType(position) != TYPE_ITEM

    override fun getLayoutId(viewType: Int) = when (viewType) {
        TYPE_HEADER -> layoutIds.first
        TYPE_FOOTER -> layoutIds.third
        else -> layoutIds.second
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder {
        val view = createDesignView(parent, viewType)
        return object : SimpleRecyclerViewHolder(view) {
            init {
                if (viewType == TYPE_ITEM) {
                    // The row is looked up from dataPosition at tap time, not when the holder is
                    // created.
                    view.setOnClickListener { rows()[dataPosition].let { onClick(it.second, it.third) } }
                }
            }

            override fun applyData(position: Int) {
                super.applyData(position)
                val (type, section, item) = rows()[position]
                when (type) {
                    // Header and item layouts need a TextView at their root, or the cast fails;
                    // footers stay as inflated.
                    TYPE_HEADER -> (itemView as TextView).text = headerText(section)
                    TYPE_ITEM -> {
                        (itemView as TextView).text = itemText(section, item)
                        itemView.isSelected = isSelected(section, item)
                    }
                }
            }
        }
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_FOOTER = 2
    }
}
