package com.elsanor.mobifitnessdemo.ui.dialog

import android.content.res.ColorStateList
import android.view.View
import android.widget.CheckedTextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import com.elsanor.mobifitnessdemo.R

/** A dialog drawn in the design's colours. */
open class DesignDialogFragment : AppCompatDialogFragment() {

    /** Tints the row's check mark with the design's primary colour. */
    fun View.withPalette(): View {
        (this as? CheckedTextView)?.checkMarkTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary))
        // The view comes back itself, so a call can wrap a row inline. Views that are not
        // CheckedTextView pass through untouched.
        return this
    }
}
