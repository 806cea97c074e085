package com.elsanor.mobifitnessdemo.ui.widgets

import android.text.InputFilter
import android.text.Spanned

/** Lets a money amount have at most two digits after its point or comma. */
class DecimalDigitsInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // The text as it would stand after the edit.
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        // null keeps the edit and an empty result rejects it: "12.34" passes, while "12.345" and
        // "1.2.3" fail.
        return if (Regex("\\d*([.,]\\d{0,2})?").matches(result)) null else ""
    }

    fun inArray(): Array<InputFilter> = arrayOf(this)
}
