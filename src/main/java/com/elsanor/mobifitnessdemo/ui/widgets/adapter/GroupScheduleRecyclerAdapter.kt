/*
 * Wraps count() schedule items between one header row and one footer row, so adapter positions sit
 * one above item indexes. Header and footer use plain holders, while item rows get a schedule
 * holder whose item and click lambdas subtract one from the number they receive before calling the
 * supplied providers.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.adapter

import android.view.ViewGroup
import com.elsanor.mobifitnessdemo.domain.model.utils.ColorStyler
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.ScheduleListItemViewHolder
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

/** A header row, the day's classes, a footer row; [onClick] gets the class's index. */
class GroupScheduleRecyclerAdapter(
    palette: ColorStyler.PaletteProvider,
    private val layoutIds: Triple<Int, Int, Int>,
    private val count: () -> Int,
    private val item: (Int) -> ScheduleItemListViewModel.Item,
    private val spelling: () -> SpellingResHelper,
    private val onClick: (Int) -> Unit
) : BaseDesignRecyclerAdapter(paletteProvider = palette) {

    /**
     * Even with zero items there are two rows: the header at 0 and the footer at 1.
     */
    override fun getItemCount() = count() + 2

    override fun getItemViewType(position: Int) = when (position) {
        0 -> TYPE_HEADER
        // For count() 3, positions 1 to 3 are items and 4 is the footer; the header case is
        // checked first, so position 0 is never the footer.
        itemCount - 1 -> TYPE_FOOTER
        else -> TYPE_ITEM
    }

    override fun getLayoutId(viewType: Int) = when (viewType) {
        TYPE_HEADER -> layoutIds.first
        TYPE_FOOTER -> layoutIds.third
        else -> layoutIds.second
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder {
        val view = createDesignView(parent, viewType)
        return if (viewType == TYPE_ITEM) {
            ScheduleListItemViewHolder(view, { item(it - 1) }, spelling, { onClick(it - 1) })
        } else {
            SimpleRecyclerViewHolder(view)
        }
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_FOOTER = 2
    }
}
