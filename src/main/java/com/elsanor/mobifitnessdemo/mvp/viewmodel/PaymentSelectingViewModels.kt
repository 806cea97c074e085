package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat

data class PaymentFormSelectingVariantViewModel(
    val loadingData: Boolean = false,
    val selectedId: String = "",
    val variants: List<Variant> = emptyList(),
    val moneyFormat: MoneyFormat? = null
) {
    /** A group of payment variants of one [type]; [hasMany] where a deposit is still to be picked. */
    data class Variant(val id: String, val type: String, val hasMany: Boolean, val amount: Number, val enabled: Boolean)
}

data class PaymentFormSelectingDepositViewModel(
    val isLoading: Boolean = false,
    val selectedItemId: String = "",
    val customerDeposits: List<CustomerDeposits> = emptyList(),
    val moneyFormat: MoneyFormat? = null
) {
    data class CustomerDeposits(val customerId: String, val customerName: String, val isMaster: Boolean, val deposits: List<Deposit>)

    data class Deposit(val id: String, val name: String, val balance: Number, val enabled: Boolean, val selectionId: String)
}

data class DepositReplenishmentViewModel(val amount: Number = 0, val paymentAllowed: Boolean = false) {
    companion object {
        val EMPTY = DepositReplenishmentViewModel()
    }
}

data class AccountShortPinnableViewModel(val visible: Boolean = false, val title: String = "")
