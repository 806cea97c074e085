/*
 * Holds the state of one class's details screen: load and error flags around a Data block that
 * holds every field the screen can show. Data groups its fields by screen block, and most blocks
 * have their own has...Block flag. The nested types carry the changes notice, labels, waitlist,
 * reserve and pre-entry states, instructors and customers. Every field has a default, so an
 * instance can be built before anything is loaded.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import org.joda.time.DateTime
import org.joda.time.Interval

/**
 * isEmpty defaults to true, so a fresh model counts as empty until it is built otherwise; error
 * stays null unless it is set.
 */
data class ScheduleItemDetailsViewModel(
    val isLoading: Boolean = false,
    val isEmpty: Boolean = true,
    val hasError: Boolean = false,
    val error: Throwable? = null,
    val data: Data = Data()
) {
    /**
     * startTime defaults to 0 ms after the epoch, and duration, capacity and capacityLeft all
     * default to 0. reservedState, preEntryLaterState and preEntryRunningState are each nullable
     * and independent, and nothing here stops more than one of them from being set at once.
     */
    data class Data(
        val workoutColor: Int = 0,
        val workoutTitle: String = "",
        val isNew: Boolean = false,
        val startTime: DateTime = DateTime(0),
        val duration: Int = 0,
        val roomTitle: String? = null,
        val level: String? = null,
        val age: String = "",
        val hasQuickInfoBlock: Boolean = false,
        val realDateTimeInterval: Interval? = null,
        val clubTitle: String = "",
        val clubAddress: String = "",
        val changes: Changes = Changes(),
        val labels: Labels? = null,
        val hasReserveBlock: Boolean = false,
        val priceText: String = "",
        val hookMessage: String? = null,
        val hasCapacity: Boolean = false,
        val capacity: Int = 0,
        val capacityLeft: Int = 0,
        val waitingRecord: WaitingRecord = WaitingRecord(),
        val reservedState: ReservedState? = null,
        val preEntryLaterState: PreEntryLaterState? = null,
        val preEntryRunningState: PreEntryRunningState? = null,
        val schedulePreEntryEnded: Any? = null,
        val customers: List<CustomerInfo> = emptyList(),
        val selectedCustomerId: String = "",
        val hasActionsBlock: Boolean = false,
        val canAddToCalendar: Boolean = false,
        val canEditFavorites: Boolean = false,
        val isFavorite: Boolean = false,
        val hasInstructorsBlock: Boolean = false,
        val instructors: List<Instructor> = emptyList(),
        val hasGroupTitleBlock: Boolean = false,
        val groupTitle: String = "",
        val hasDescriptionBlock: Boolean = false,
        val description: String = "",
        val hasVideoBlock: Boolean = false,
        val videoUrl: String = "",
        val videoPreviewUrl: String = ""
    )

    /** A change notice; [type] as ScheduleUtils reads it. */
    data class Changes(
        val showChanges: Boolean = false,
        val title: String = "",
        val type: String = "",
        val workoutTitle: String = "",
        val date: DateTime? = null,
        val instructorTitles: List<String> = emptyList(),
        val note: String = ""
    )

    /**
     * Labels is nullable in Data, so a class may have no labels at all, unlike changes and
     * waitingRecord, which always have a value.
     */
    data class Labels(val isPopular: Boolean, val isCommercial: Boolean, val isReserveOnly: Boolean, val isFreeTrial: Boolean)

    /**
     * enabled and isRecorded are separate flags, both off by default.
     */
    data class WaitingRecord(val enabled: Boolean = false, val isRecorded: Boolean = false)

    /**
     * cancellationHours is a count of hours; isCancellationLost is a flag separate from
     * isCancellationAvailable.
     */
    data class ReservedState(val isCancellationAvailable: Boolean, val isCancellationLost: Boolean, val cancellationHours: Int)

    /**
     * preEntryStartAt is required and has no default.
     */
    data class PreEntryLaterState(val shouldNotifyPreEntryStarted: Boolean, val preEntryStartAt: DateTime)

    /**
     * The four flags are required, while comment may be null.
     */
    data class PreEntryRunningState(
        val canStartReserve: Boolean,
        val canContinueReserve: Boolean,
        val isTemporarilyReserved: Boolean,
        val canComment: Boolean,
        val comment: String?
    )

    /**
     * id, title and photo are all required strings with no defaults.
     */
    data class Instructor(val id: String, val title: String, val photo: String)

    /**
     * A customer the class can be booked for. isReserved and isTemporarilyReserved are separate
     * flags, and isDefaultCustomer marks one of the list.
     */
    data class CustomerInfo(
        val id: String,
        val title: String,
        val subtitle: String,
        val isDefaultCustomer: Boolean,
        val isReserved: Boolean,
        val isTemporarilyReserved: Boolean
    )
}
