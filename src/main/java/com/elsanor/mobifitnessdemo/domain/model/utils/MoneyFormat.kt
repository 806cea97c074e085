package com.elsanor.mobifitnessdemo.domain.model.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

/** How a club shows money: the number with up to two decimals, then the currency symbol. */
class MoneyFormat(val currencyCode: String? = null, private val symbol: String = "") {

    val priceDisplayFormat: NumberFormat?
        get() = DecimalFormat("0.##", DecimalFormatSymbols(Locale.US))

    fun format(value: Number): String = priceDisplayFormat?.format(value) + if (symbol.isEmpty()) "" else " $symbol"
}
