/*
 * The account's deposits, either those of the current customer or those of a given customer id.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.domain.model.dto.AccountDeposit
import rx.Observable

interface DepositLogic {
    fun getAccountDeposits(): Observable<List<AccountDeposit>>
    fun getAccountDeposits(customerId: String): Observable<List<AccountDeposit>>
}
