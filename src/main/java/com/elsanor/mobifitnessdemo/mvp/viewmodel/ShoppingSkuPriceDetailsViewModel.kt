/*
 * The purchase screen for one price: the price with its money format, loading until filled, the
 * purchase flag, and agreement data.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat

data class ShoppingSkuPriceDetailsViewModel(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val price: Number = 0,
    val moneyFormat: MoneyFormat? = null,
    val isLoading: Boolean = true,
    val purchaseEnabled: Boolean = false,
    val agreementUrl: String = "",
    val agreementConfirmNeeded: Boolean = false,
    val agreementConfirmed: Boolean = false
) {
    /**
     * True when agreementUrl has any non-whitespace character, so a URL of only spaces gives
     * false.
     */
    val hasAgreementLink: Boolean
        get() = agreementUrl.isNotBlank()
}
