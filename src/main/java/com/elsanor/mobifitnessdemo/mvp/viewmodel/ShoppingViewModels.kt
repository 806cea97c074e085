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
    fun hasAgreementLink(): Boolean = agreementUrl.isNotBlank()
}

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
    val hasAgreementLink: Boolean
        get() = agreementUrl.isNotBlank()
}

data class PurchaseRecipientViewModel(val phoneMask: String = "", val isLoading: Boolean = false) {
    data class Input(val name: String, val email: String, val phone: String)
}

/** A line of a shop list: a product or a price type. */
data class ShoppingListItem(val title: String, val priceText: String)
