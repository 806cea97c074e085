package com.elsanor.mobifitnessdemo.utils

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import android.content.Context

object ErrorUtils {

    /** The error's own message, or a general one where it has none. */
    @JvmStatic
    fun getErrorMessageText(error: Throwable?, helper: SpellingResHelper): String =
        error?.message?.takeIf { it.isNotBlank() } ?: helper.getString(R.string.error_unknown)

    /**
     * Gives the same text as getErrorMessageText; the context takes no part in it.
     */
    @JvmStatic
    fun getMessageForError(context: Context, error: Throwable?, helper: SpellingResHelper): String =
        getErrorMessageText(error, helper)
}
