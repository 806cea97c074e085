package com.elsanor.mobifitnessdemo.utils

import android.text.InputFilter

object ViewUtils {

    /** Lets through letters, spaces, hyphens and apostrophes only, as names have them. */
    fun getNameFilter(): Array<InputFilter> = arrayOf(InputFilter { source, start, end, _, _, _ ->
        val text = source.subSequence(start, end)
        if (text.all { it.isLetter() || it == ' ' || it == '-' || it == '\'' }) null else text.filter { it.isLetter() || it == ' ' || it == '-' || it == '\'' }
    })
}
