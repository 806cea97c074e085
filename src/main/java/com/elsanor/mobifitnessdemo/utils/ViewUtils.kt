/*
 * An input filter for name fields that drops every typed character except letters, spaces and
 * hyphens.
 */
package com.elsanor.mobifitnessdemo.utils

import android.text.InputFilter

object ViewUtils {
    /** Letters, spaces and hyphens only. */
    @JvmField
    val nameFilter: Array<InputFilter> = arrayOf(InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { it.isLetter() || it == ' ' || it == '-' }
        // Returning null keeps the input exactly as typed.
        if (kept.length == end - start) null else kept
    })

    fun getNameFilter(): Array<InputFilter> = nameFilter
}
