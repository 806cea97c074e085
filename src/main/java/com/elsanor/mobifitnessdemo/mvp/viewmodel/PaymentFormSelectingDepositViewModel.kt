/*
 * The deposit picker's state: deposits grouped by customer, the selected item id, and the money
 * format used for balances, which may be null.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat

data class PaymentFormSelectingDepositViewModel(
    val isLoading: Boolean = false,
    val selectedItemId: String = "",
    val customerDeposits: List<CustomerDeposits> = emptyList(),
    val moneyFormat: MoneyFormat? = null
) {
    /**
     * One customer's deposits under that customer's id and name; isMaster is a required flag with
     * no default.
     */
    data class CustomerDeposits(val customerId: String, val customerName: String, val isMaster: Boolean, val deposits: List<Deposit>)

    /**
     * balance is a Number, so it can hold an Int or a decimal value; each deposit carries its own
     * selectionId string.
     */
    data class Deposit(val id: String, val name: String, val balance: Number, val enabled: Boolean, val selectionId: String)
}
