/*
 * The customer's account: sign-in state, default club, stored customer, settings that can be
 * loaded and observed, and the points programme with its ways to earn, history, prizes and
 * achievements. isLoggedIn and setCustomer return at once; every other call returns an Observable.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.api.models.AddPointsResponse
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.Prize
import com.elsanor.mobifitnessdemo.database.PointsHistory
import com.elsanor.mobifitnessdemo.database.PointsInfo
import rx.Observable

interface AccountLogic {
    fun isLoggedIn(): Boolean
    fun sendWeightAchievement(): Observable<AddPointsResponse>
    fun setDefaultClub(clubId: Long): Observable<Boolean>
    fun setCustomer(customer: Customer?)
    fun loadSettings(): Observable<AccountSettings>
    fun observeSettings(): Observable<AccountSettings>
    fun getPointsInfo(): Observable<List<PointsInfo>>
    fun getPointsHistory(): Observable<List<PointsHistory>>
    fun getPrizes(): Observable<List<Prize>>
    /**
     * Ordering a prize answers with the account's updated settings.
     */
    fun orderPrize(prizeId: Long): Observable<AccountSettings>
    fun sendAppUsageAchievement(): Observable<AddPointsResponse>

    /** The account's settings: the customer's own, or a relative's of that id. */
    fun getSettingsDbFirst(customerId: String = ""): Observable<AccountSettings>
}
