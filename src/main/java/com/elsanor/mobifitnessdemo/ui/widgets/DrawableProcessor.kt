/*
 * Loads the drawable, mutates it so the tint does not reach other drawables from the same
 * resource, then wraps and tints it; a null drawable passes through the safe calls as null.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

class DrawableProcessor(private val context: Context) {

    /** A copy of the drawable tinted with the colour. */
    fun getDrawableWithTint(@DrawableRes id: Int, color: Int): Drawable? =
        ContextCompat.getDrawable(context, id)?.mutate()?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, color) } }
}
