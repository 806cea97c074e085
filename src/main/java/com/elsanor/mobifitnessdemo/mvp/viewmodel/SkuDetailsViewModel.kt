/*
 * A Sku's details screen: the price with its format, purchase and gift flags, loading until
 * filled, and agreement data.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat

data class SkuDetailsViewModel(
    val title: String? = null,
    val description: String = "",
    val restriction: String = "",
    val price: Number = 0,
    val moneyFormat: MoneyFormat? = null,
    val hasPriceTypes: Boolean = false,
    val purchaseEnabled: Boolean = false,
    val purchaseAllowed: Boolean = false,
    val purchaseAsGiftAllowed: Boolean = false,
    val purchaseAsGiftEnabled: Boolean = false,
    val isLoading: Boolean = true,
    val agreementUrl: String = "",
    val agreementConfirmNeeded: Boolean = false,
    val agreementConfirmed: Boolean = false
) {
    /**
     * The same test as ShoppingSkuPriceDetailsViewModel's hasAgreementLink, written as a function,
     * so a blank or whitespace-only URL gives false.
     */
    fun hasAgreementLink(): Boolean = agreementUrl.isNotBlank()
}
