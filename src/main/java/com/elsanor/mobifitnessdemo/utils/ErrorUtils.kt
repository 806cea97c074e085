package com.elsanor.mobifitnessdemo.utils

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper

object ErrorUtils {

    /** The error's own message, or a general one where it has none. */
    @JvmStatic
    fun getErrorMessageText(error: Throwable?, helper: SpellingResHelper): String =
        error?.message?.takeIf { it.isNotBlank() } ?: helper.getString(R.string.error_unknown)
}
