package com.elsanor.mobifitnessdemo.mvp.viewmodel

/**
 * Holds only the filter screen's row types and has no state of its own.
 */
class ScheduleFilterViewModel {

    data class HeadInfo(val clubTitle: String = "", val resetEnabled: Boolean = false)

    /** The picked day periods: 0 morning, 1 afternoon, 2 evening. */
    data class Time(val periods: Set<Int> = emptySet()) {
        /**
         * For example, hasPeriod(2) is true when evening is picked.
         */
        fun hasPeriod(period: Int) = period in periods
    }

    /** The rows of a workouts, rooms or trainers editor; the row of id "" is "all". */
    data class ListRow(val id: String, val title: String, val isChecked: Boolean, val isSection: Boolean = false)
}
