package com.elsanor.mobifitnessdemo.utils

import android.content.Context
import com.elsanor.mobifitnessdemo.R
import java.util.Locale

/**
 * getFormattedLocale gives the bare language where the locale has no country, e.g. "en". getHours
 * gives the bare number without a context.
 */
object Utils {

    /** The locale as the server takes it, e.g. "ru_RU". */
    @JvmStatic
    fun getFormattedLocale(locale: Locale): String =
        if (locale.country.isEmpty()) locale.language else "${locale.language}_${locale.country}"

    /** "title and N more" where more than the one is picked. */
    @JvmStatic
    fun getYetSuffix(context: Context, countMore: Int, title: String): CharSequence =
        if (countMore > 0) context.getString(R.string.template_and_more, title, countMore) else title

    /** "N hours" in the app's language. */
    @JvmStatic
    fun getHours(context: Context?, hours: Int): String =
        context?.resources?.getQuantityString(R.plurals.hours, hours, hours) ?: hours.toString()
}
