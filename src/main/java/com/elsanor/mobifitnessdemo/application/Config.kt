/*
 * Tells whether the device runs Lollipop or a newer Android version.
 */
package com.elsanor.mobifitnessdemo.application

import android.os.Build

object Config {

    @JvmStatic
    fun hasLollipop(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
