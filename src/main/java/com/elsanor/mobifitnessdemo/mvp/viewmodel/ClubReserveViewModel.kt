package com.elsanor.mobifitnessdemo.mvp.viewmodel

/** [state]: "state_prepare", "state_booking", "state_success_with_booking_text", "state_success", "state_canceled", "state_error". */
data class ClubReserveViewModel(
    val clubLogo: String = "",
    val state: String = "state_prepare",
    val error: Throwable? = null,
    val textAfterBooking: String = "",
    val cancellationHoursInterval: Int = 0
)
