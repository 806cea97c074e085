/*
 * Lists a header and that section's classes for each section, then one footer after all sections.
 * locate maps a position to (section, index) by walking the sections on each call;
 * getItemViewType, the item holder's lambdas and the header holder all use it. The header hides
 * itself when its title is blank.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.utils.ColorStyler
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.ScheduleListItemViewHolder
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

/** Per section (day) a header and its classes, then one footer row. */
class ScheduleNearestAdapter(
    palette: ColorStyler.PaletteProvider,
    private val layoutIds: Triple<Int, Int, Int>,
    private val sectionCount: () -> Int,
    private val itemCount: (section: Int) -> Int,
    private val item: (section: Int, index: Int) -> ScheduleItemListViewModel.Item,
    private val onClick: (Int, Int) -> Unit,
    private val spelling: () -> SpellingResHelper,
    private val headerTitle: (section: Int) -> String
) : BaseDesignRecyclerAdapter(paletteProvider = palette) {

    /** Section and index of the position; index -1 is the section's header, section -1 the footer. */
    private fun locate(position: Int): Pair<Int, Int> {
        var rest = position
        // For sections of 2 and 3 classes, position 0 is (0, -1), 2 is (0, 1), 3 is (1, -1) and 6
        // is (1, 2), while 7 passes every section.
        for (section in 0 until sectionCount()) {
            val size = itemCount(section) + 1
            if (rest < size) return section to rest - 1
            rest -= size
        }
        // Positions past all sections, which here is only the last one, fall through to (-1, -1).
        return -1 to -1
    }

    /**
     * Each section adds one for its header, and the trailing + 1 is the footer, so zero sections
     * still leave the footer row.
     */
    override fun getItemCount() = (0 until sectionCount()).sumOf { itemCount(it) + 1 } + 1

    override fun getItemViewType(position: Int) = locate(position).let { (section, index) ->
        when {
            // The footer check must come first, because the footer's index is also -1 and would
            // otherwise read as a header.
            section < 0 -> TYPE_FOOTER
            index < 0 -> TYPE_HEADER
            else -> TYPE_ITEM
        }
    }

    override fun getLayoutId(viewType: Int) = when (viewType) {
        TYPE_HEADER -> layoutIds.first
        TYPE_FOOTER -> layoutIds.third
        else -> layoutIds.second
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder {
        val view = createDesignView(parent, viewType)
        return when (viewType) {
            TYPE_ITEM -> ScheduleListItemViewHolder(view, { locate(it).let { (s, i) -> item(s, i) } }, spelling,
                { locate(it).let { (s, i) -> onClick(s, i) } })
            TYPE_HEADER -> object : SimpleRecyclerViewHolder(view) {
                override fun applyData(position: Int) {
                    super.applyData(position)
                    val title = headerTitle(locate(position).first)
                    view.findViewById<TextView>(R.id.scheduleNearestHeaderTitleView).text = title
                    // Hiding rather than removing the row keeps the positions from locate
                    // unchanged.
                    itemView.isVisible = title.isNotBlank()
                }
            }
            else -> SimpleRecyclerViewHolder(view)
        }
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_FOOTER = 2
    }
}
