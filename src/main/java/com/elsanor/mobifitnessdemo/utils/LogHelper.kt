/*
 * Thin static wrappers over android.util.Log, marked JvmStatic so that Java callers can call them
 * on the object directly.
 */
package com.elsanor.mobifitnessdemo.utils

import android.util.Log

object LogHelper {

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun getTag(cls: Class<*>): String = cls.simpleName

    @JvmStatic
    fun printStackTrace(e: Throwable) {
        // Logs under the fixed tag "LogHelper".
        Log.e("LogHelper", e.message, e)
    }

    @JvmStatic
    fun e(tag: String, msg: String, e: Throwable) {
        Log.e(tag, msg, e)
    }
}
