/*
 * Loads account deposits from the server and turns each one into the domain AccountDeposit.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountDeposit
import com.elsanor.mobifitnessdemo.domain.model.logic.DepositLogic
import rx.Observable
import javax.inject.Inject

class DepositLogicImpl @Inject constructor(private val serverApi: ServerApi) : DepositLogic {

    /**
     * Passes the empty id to the overload, which turns a null list into an empty one, missing ids
     * and names into empty strings, and a missing balance into "0".
     */
    override fun getAccountDeposits(): Observable<List<AccountDeposit>> = getAccountDeposits("")

    /** The deposits of the customer's relative of that id; the customer's own for "". */
    override fun getAccountDeposits(customerId: String): Observable<List<AccountDeposit>> =
        serverApi.getAccountDeposits(customerId).map { response ->
            response.result.orEmpty().map { AccountDeposit(it.id.orEmpty(), it.name.orEmpty(), it.balance?.toString() ?: "0") }
        }
}
