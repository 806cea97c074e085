package com.elsanor.mobifitnessdemo.android.integration

import com.elsanor.mobifitnessdemo.utils.LogHelper
import javax.inject.Inject

/**
 * Stand-in for the crash-reporting service, which is not rebuilt here: reports go to the log.
 */
class CrashReportingServiceImpl @Inject constructor() : CrashReportingService {

    override fun setup() {
        // Only one info line is written; nothing is reported anywhere.
        LogHelper.i(TAG, "crash reporting started")
    }

    private companion object {
        const val TAG = "CrashReporting"
    }
}
