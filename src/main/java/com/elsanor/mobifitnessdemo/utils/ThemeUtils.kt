/*
 * Tells light colours from dark ones by a relative luminance above one half.
 */
package com.elsanor.mobifitnessdemo.utils

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

object ThemeUtils {
    fun isLightColor(@ColorInt color: Int): Boolean = ColorUtils.calculateLuminance(color) > 0.5
}
