package com.vk.api.sdk

import android.content.Context

/**
 * Stand-in for the VK SDK, whose sign-in service is not rebuilt here: initialising it only keeps the context.
 */
object VK {
    private var context: Context? = null

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext
    }
}
