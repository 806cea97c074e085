/*
 * Tracks app use for the usage points: appLaunched counts launches, and resetCounter starts the
 * count over.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

interface AppUsageLogic {
    fun appLaunched()
    fun canGetPoints(): Boolean
    fun resetCounter()
}
