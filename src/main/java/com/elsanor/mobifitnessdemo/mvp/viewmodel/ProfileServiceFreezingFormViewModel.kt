package com.elsanor.mobifitnessdemo.mvp.viewmodel

import org.joda.time.DateTime

/** A freeze of [startDate]..[endDate] ([freezeDays] days); [freezeAllowed] days are left, [freezeMinimum] is the least. */
data class ProfileServiceFreezingFormViewModel(
    val membershipId: String = "",
    val startDate: DateTime = DateTime.now().withTimeAtStartOfDay(),
    val endDate: DateTime = startDate,
    val minDate: DateTime? = null,
    val freezeDays: Int = 1,
    val freezeAllowed: Int = 0,
    val freezeMinimum: Int = 0,
    val freezeEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val serviceName: String? = null
) {
    /**
     * EMPTY fixes startDate and endDate to the day it was first created, so on later days it still
     * holds that date.
     */
    companion object {
        val EMPTY = ProfileServiceFreezingFormViewModel()
    }
}
