package com.elsanor.mobifitnessdemo.utils

import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import org.joda.time.DateTime
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper

object ScheduleUtils {

    /** The class as a list row; its trainers show where the franchise shows trainers in the club's classes. */
    fun getScheduleListViewModelItem(
        item: ScheduleItem,
        customerProperties: CustomerProperties,
        franchisePrefs: FranchisePrefs
    ): ScheduleItemListViewModel.Item {
        // The class stays active until its end, start plus duration in minutes: from 18:00 for 60
        // minutes, active until 19:00. DateTime.now() is read once, when the row is built, so the
        // flag does not change on its own.
        val start = item.startTime
        return ScheduleItemListViewModel.Item(
            id = item.id,
            time = TimeUtils.formatScheduleTime(start),
            title = item.workoutTitle,
            trainerTitle = if (customerProperties.showTrainersInClubActivity()) item.trainerTitles else "",
            roomTitle = item.roomTitle,
            freePlaces = item.freePlaces,
            isActive = start.plusMinutes(item.duration).isAfter(DateTime.now())
        )
    }

    /** The heading of a class's change notice: its own title, else one for the type ("cancel", "replace", "trainer"). */
    fun getChangeAnnouncement(title: String, type: String, helper: SpellingResHelper): String = title.ifBlank {
        // Any type other than "cancel" or "replace" gets the trainer-change title.
        when (type) {
            "cancel" -> helper.getString(R.string.schedule_change_canceled)
            "replace" -> helper.getString(R.string.schedule_change_replaced)
            else -> helper.getString(R.string.schedule_change_trainer)
        }
    }

    /** What took the class's place: the other class, or the trainers. */
    fun getChangeDescriptionText(
        workoutTitle: String,
        type: String,
        date: DateTime?,
        instructorTitles: List<String>,
        helper: SpellingResHelper
    ): String = when (type) {
        "replace" -> helper.getString(R.string.schedule_change_replaced_by, workoutTitle)
        "trainer" -> helper.getString(R.string.schedule_change_trainer_by, instructorTitles.joinToString(", "))
        else -> ""
    }
}
