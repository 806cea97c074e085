package com.elsanor.mobifitnessdemo.ui.widgets.viewholder.personal_training

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.entity.ColorPalette
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

import org.joda.time.DateTime

/**
 * View holder for time slot in training opening time step.
 *
 * @param view item view
 * @param palette color palette with times title colors
 * @param dayTimeIndex index of current day time
 * @param onClickListener listener for item view click actions
 * @param dataProvider provider for current time slot
 * @param selectedStateProvider provider for current day time selected state
 *
 */

class PersonalTrainingSlotViewHolder(
        view: View,
        palette: ColorPalette,
        private val dayTimeIndex: Int,
        onClickListener: (dayTimeIndex: Int, timeSlotIndex: Int) -> Unit,
        private val dataProvider: (dayTimeIndex: Int, timeSlotIndex: Int) -> DateTime,
        private val selectedStateProvider: (dayTimeIndex: Int, timeSlotIndex: Int) -> Boolean
) : SimpleRecyclerViewHolder(view) {

    /**
     * The layer list is mutated per holder; layer 0 must be a GradientDrawable or the cast fails
     * at construction.
     */
    private val slotDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.shape_item_selectable_with_borders)?.mutate() as LayerDrawable
    private val solid = slotDrawable.getDrawable(0) as GradientDrawable
    /**
     * The stroke width reuses the corner radius dimension, so changing that dimension also changes
     * the border thickness.
     */
    private val strokeWidth = itemView.context.resources.getDimensionPixelSize(R.dimen.button_corner_radius)

    private val selectedTextColor: Int = palette.activeItem
    private val normalTextColor: Int = palette.textPrimary

    private val selectedFrameColor: Int = palette.activeItemBackground
    private val normalFrameColor: Int = palette.backgroundCard
    private val strokeColor: Int = palette.textSecondary

    private val slotTitle: TextView = view.findViewById(R.id.personalTrainingSlotItemTitle)

    init {
        // adapterPosition is read at click time, not captured at bind, so the callback gets the
        // holder's current position within this day time.
        view.setOnClickListener { onClickListener(dayTimeIndex, adapterPosition) }
        slotTitle.background = slotDrawable
    }

    override fun applyData(position: Int) {
        val slotTime = dataProvider(dayTimeIndex, position)
        // Joda pattern "HH:mm" gives a 24-hour time, for example 7:05 PM becomes "19:05".
        slotTitle.text = slotTime.toString("HH:mm")
        val isSelected = selectedStateProvider(dayTimeIndex, position)
        // Fill, stroke and text color are all reset on every bind so a recycled holder never keeps
        // the previous slot's selected look.
        solid.setColor(if (isSelected) selectedFrameColor else normalFrameColor)
        solid.setStroke(strokeWidth, strokeColor)
        slotTitle.setTextColor(if (isSelected) selectedTextColor else normalTextColor)
    }
}
