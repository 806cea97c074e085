package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** A text field after a tappable prefix, such as a phone after its country code. */
class AppPrefixedEditTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val prefixView = TextView(context).apply { setPadding(0, 0, 16, 0) }
    val fieldView = EditText(context).apply { inputType = InputType.TYPE_CLASS_PHONE }

    init {
        orientation = HORIZONTAL
        addView(prefixView)
        addView(fieldView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setOnPrefixClickListener(listener: () -> Unit) = prefixView.setOnClickListener { listener() }
}
