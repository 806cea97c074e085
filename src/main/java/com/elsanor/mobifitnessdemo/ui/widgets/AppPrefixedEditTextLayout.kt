/*
 * Lays out a prefix text and a phone-number field side by side, built in code at construction,
 * with the field's zero width and weight 1 giving it all the width the prefix leaves.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** A field with a tappable prefix before it (a phone's country code). */
class AppPrefixedEditTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val prefixView: TextView = AppTextView4(context).apply { setPadding(0, 0, 16, 0) }

    val fieldView: EditText = AppMaterialEditText4(context).apply { inputType = InputType.TYPE_CLASS_PHONE }

    init {
        orientation = HORIZONTAL
        addView(prefixView)
        addView(fieldView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // Only android:hint is read from the layout's attributes, and it goes to the inner field
        // rather than to this layout; recycle() hands the typed array back.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint)).apply {
            fieldView.hint = getText(0)
            recycle()
        }
    }

    fun setOnPrefixClickListener(listener: () -> Unit) = prefixView.setOnClickListener { listener() }
}
