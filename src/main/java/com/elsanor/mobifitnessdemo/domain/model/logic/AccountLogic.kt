package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.api.models.AddPointsResponse
import com.elsanor.mobifitnessdemo.api.models.Customer
import rx.Observable

interface AccountLogic {
    fun isLoggedIn(): Boolean
    fun sendWeightAchievement(): Observable<AddPointsResponse>
    fun setDefaultClub(clubId: Long): Observable<Boolean>
    fun setCustomer(customer: Customer?)

    /** The account's settings: the customer's own, or a relative's of that id. */
    fun getSettingsDbFirst(customerId: String = ""): Observable<AccountSettings>
}
