package com.elsanor.mobifitnessdemo.utils

import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import org.joda.time.DateTime

object ScheduleUtils {

    /** The class as a list row; its trainers show where the franchise shows trainers in the club's classes. */
    fun getScheduleListViewModelItem(
        item: ScheduleItem,
        customerProperties: CustomerProperties,
        franchisePrefs: FranchisePrefs
    ): ScheduleItemListViewModel.Item {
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
}
