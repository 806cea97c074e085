package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.api.models.AddPointsResponse
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.DefaultClubRequest
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import rx.Observable
import javax.inject.Inject

class AccountLogicImpl @Inject constructor(
    private val serverApi: ServerApi,
    private val authPrefs: AuthPrefs,
    private val clubPrefs: ClubPrefs,
    private val accountPrefs: AccountPrefs
) : AccountLogic {

    override fun isLoggedIn(): Boolean = !authPrefs.accessToken.isNullOrEmpty()

    override fun sendWeightAchievement(): Observable<AddPointsResponse> = serverApi.sendWeightAchievement()

    /** The server answers with the new default club, which then becomes the app's club. */
    override fun setDefaultClub(clubId: Long): Observable<Boolean> =
        serverApi.setDefaultClub(DefaultClubRequest(clubId))
            .doOnNext { clubPrefs.club = it }
            .map { it.id == clubId }

    override fun setCustomer(customer: Customer?) {
        accountPrefs.customer = customer
    }

    override fun getSettingsDbFirst(customerId: String): Observable<AccountSettings> = serverApi.getAccountSettings(customerId)
}
