package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat

/** The new profile's list: the customer's card, the relatives, the deposits and bonuses, the debt, in the club's money. */
data class ProfileNewViewModel(
    val info: CustomerInfo? = null,
    val relatives: List<CustomerRelative> = emptyList(),
    val deposits: List<Deposit> = emptyList(),
    val debt: Number = 0,
    val isPaymentEnabled: Boolean = false,
    val moneyFormat: MoneyFormat = MoneyFormat(),
    val isLoading: Boolean = false
) {
    /**
     * card may be null; every other field is required.
     */
    data class CustomerInfo(
        val customerId: String,
        val name: String,
        val club: String,
        val phone: String,
        val card: String?,
        val hasDocuments: Boolean
    )

    /**
     * A relative's name may be null, and debt is any Number.
     */
    data class CustomerRelative(val id: String, val name: String?, val relationship: String, val debt: Number)

    /**
     * The balance is a Float here, unlike the Number amounts used elsewhere in this model.
     */
    data class Deposit(val id: String, val title: String?, val type: String, val balance: Float, val isSelectEnabled: Boolean)
}
