/*
 * Deposit top-up state: the amount, zero by default, and whether payment may start.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

data class DepositReplenishmentViewModel(val amount: Number = 0, val paymentAllowed: Boolean = false) {
    companion object {
        val EMPTY = DepositReplenishmentViewModel()
    }
}
