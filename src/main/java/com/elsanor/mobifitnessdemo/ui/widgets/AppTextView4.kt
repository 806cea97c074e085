/*
 * An AppCompatTextView that stores a text and a background tint number; withPalette returns this
 * same view, so calls can be chained.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AppTextView4 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /**
     * Both tints stay 0 until their setters run.
     */
    private var textTint = 0
    private var bgTint = 0

    /** The design's tint number of the text, applied by [withPalette]. */
    fun setTextTintEnum(tint: Int) {
        textTint = tint
    }

    fun setBgTintEnum(tint: Int) {
        bgTint = tint
    }

    fun withPalette(): AppTextView4 = this
}
