package com.elsanor.mobifitnessdemo.domain.model.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** How a club shows money: the number with up to two decimals, then the symbol given or the currency's (none without either), such as "1500 ₽". */
class MoneyFormat(val currencyCode: String? = null, private val symbol: String = "") {

    /**
     * A new DecimalFormat on each read. US symbols keep the decimal point a dot on any device
     * locale, so 1500.5 gives "1500.5" and 1500 gives "1500".
     */
    val priceDisplayFormat: NumberFormat?
        get() = DecimalFormat("0.##", DecimalFormatSymbols(Locale.US))

    fun format(value: Number): String =
        priceDisplayFormat?.format(value) + when {
            symbol.isNotEmpty() -> " $symbol"
            // The symbol is looked up for the ru locale. An unknown code makes
            // Currency.getInstance throw.
            currencyCode != null -> " " + Currency.getInstance(currencyCode).getSymbol(Locale("ru"))
            else -> ""
        }

    /** With [withCurrency] false, the number alone. */
    fun format(value: Number, withCurrency: Boolean): String = if (withCurrency) format(value) else priceDisplayFormat?.format(value).orEmpty()
}
