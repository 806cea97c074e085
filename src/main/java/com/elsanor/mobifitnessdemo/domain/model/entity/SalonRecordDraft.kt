package com.elsanor.mobifitnessdemo.domain.model.entity

import com.elsanor.mobifitnessdemo.api.models.SalonService
import com.elsanor.mobifitnessdemo.api.models.SalonStaff
import org.joda.time.DateTime

/** The salon record being put together: club, service, specialist and start time. */
data class SalonRecordDraft(
    val clubId: String? = null,
    val service: SalonService? = null,
    val staff: SalonStaff? = null,
    val slot: DateTime? = null
)
