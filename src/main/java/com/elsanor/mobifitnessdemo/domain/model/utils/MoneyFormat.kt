package com.elsanor.mobifitnessdemo.domain.model.utils

import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale

/** Amounts in a currency, such as "1,500 ₽". */
class MoneyFormat(val currencyCode: String) {

    fun format(value: Number): String =
        DecimalFormat("#,##0.##").format(value) + " " + Currency.getInstance(currencyCode).getSymbol(Locale("ru"))
}
