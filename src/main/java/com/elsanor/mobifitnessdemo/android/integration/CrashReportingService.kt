/*
 * Contract for starting crash reporting; setup takes no arguments and returns nothing.
 */
package com.elsanor.mobifitnessdemo.android.integration

interface CrashReportingService {
    fun setup()
}
