package com.elsanor.mobifitnessdemo.domain.model.entity

/** The member's desired weight and weigh-ins, the latter sorted by date (epoch millis). */
data class BodyInfoModel(val desiredWeight: Float = 0f, val weights: List<Weight> = emptyList()) {

    /**
     * One weigh-in: date in epoch millis, weight in the same unit as desiredWeight.
     */
    data class Weight(val date: Long = 0, val weight: Float = 0f)
}
