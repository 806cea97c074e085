/*
 * The rating form for a past class: what is rated, by whom, how ratings are given, and the answer
 * so far, with loading and confirm flags off at first.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import org.joda.time.DateTime

/** [rating] -1 while none is chosen; [startDate] at 0 ms for no date. */
data class EventRatingViewModel(
    val title: String = "",
    val assistant: String = "",
    val startDate: DateTime = DateTime(0),
    val ratingSystem: RatingSystem = RatingSystem(),
    val rating: Int = -1,
    val comment: String = "",
    val isLoading: Boolean = false,
    val isConfirmEnabled: Boolean = false
) {
    /**
     * How ratings are given: a type string, with descriptions for the lowest and highest ends, and
     * disabled by default.
     */
    data class RatingSystem(val type: String = "", val lowestDesc: String = "", val highestDesc: String = "", val isEnabled: Boolean = false)

    companion object {
        val EMPTY = EventRatingViewModel()
    }
}
