package com.elsanor.mobifitnessdemo.utils

import java.util.Locale

object Utils {

    /** The locale as the server takes it, e.g. "ru_RU". */
    @JvmStatic
    fun getFormattedLocale(locale: Locale): String =
        if (locale.country.isEmpty()) locale.language else "${locale.language}_${locale.country}"
}
