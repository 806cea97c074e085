/*
 * Binds one class row: applyData records the position through the base class, then pulls that
 * row's item and the spelling helper through the given functions and fills the views, and a tap
 * passes the recorded position to onClick.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.viewholder

import android.view.View
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide

/** A class row: time, title, trainer, room and free places; [item] and [onClick] take the adapter position. */
class ScheduleListItemViewHolder(
    view: View,
    private val item: (Int) -> ScheduleItemListViewModel.Item,
    private val spelling: () -> SpellingResHelper,
    onClick: (Int) -> Unit
) : SimpleRecyclerViewHolder(view) {

    init {
        // The position is read at tap time, so the click reports the row bound last, not the one
        // the holder was created for.
        view.setOnClickListener { onClick(dataPosition) }
    }

    override fun applyData(position: Int) {
        super.applyData(position)
        val data = item(position)
        itemView.findViewById<TextView>(R.id.scheduleListItemTimeView).text = data.time
        itemView.findViewById<TextView>(R.id.scheduleListItemTitleView).text = data.title
        itemView.findViewById<TextView>(R.id.scheduleListItemTrainerView).setTextOrHide(data.trainerTitle)
        itemView.findViewById<TextView>(R.id.scheduleListItemRoomView).setTextOrHide(data.roomTitle)
        itemView.findViewById<TextView>(R.id.scheduleListItemPlacesView).text =
            spelling().getString(R.string.schedule_free_places_template, data.freePlaces)
        // Classes whose isActive is false, which ScheduleUtils sets once the class has ended, are
        // dimmed to half opacity.
        itemView.alpha = if (data.isActive) 1f else 0.5f
    }
}
