package com.elsanor.mobifitnessdemo.android.integration

import com.elsanor.mobifitnessdemo.utils.LogHelper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's background services. The push messaging service is not rebuilt here: a token update is
 * logged.
 */
@Singleton
class ServiceManager @Inject constructor() {

    /**
     * Only logs; nothing is scheduled.
     */
    fun schedulePushMessagingTokenUpdate() {
        LogHelper.d(TAG, "push messaging token update scheduled")
    }

    companion object {
        private val TAG = LogHelper.getTag(ServiceManager::class.java)
    }
}
