/*
 * Implements AccountLogic on top of ServerApi and three prefs. The access token in AuthPrefs
 * decides sign-in, ClubPrefs takes the default club, and AccountPrefs keeps the customer and
 * server settings. Loaded settings and prize orders pass through keepSettings, which stores the
 * value and pushes what AccountPrefs.getSettings returns into a BehaviorSubject. The usage
 * achievement is requested only when AppUsageLogic allows it.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.api.models.AddPointsResponse
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.DefaultClubRequest
import com.elsanor.mobifitnessdemo.api.models.Prize
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.PointsHistory
import com.elsanor.mobifitnessdemo.database.PointsInfo
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.AppUsageLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import rx.Observable
import rx.subjects.BehaviorSubject
import javax.inject.Inject

class AccountLogicImpl @Inject constructor(
    private val serverApi: ServerApi,
    private val authPrefs: AuthPrefs,
    private val clubPrefs: ClubPrefs,
    private val accountPrefs: AccountPrefs,
    private val appUsageLogic: AppUsageLogic
) : AccountLogic {

    /**
     * Holds nothing until the first load or prize order, so observers see nothing before then.
     * After that, each new subscriber gets the last settings at once.
     */
    private val settings = BehaviorSubject.create<AccountSettings>()

    /**
     * A null token and an empty token both count as signed out.
     */
    override fun isLoggedIn(): Boolean = !authPrefs.accessToken.isNullOrEmpty()

    /**
     * Passed straight through, with no handleThreads.
     */
    override fun sendWeightAchievement(): Observable<AddPointsResponse> = serverApi.sendWeightAchievement()

    /** The server answers with the new default club, which then becomes the app's club. */
    override fun setDefaultClub(clubId: Long): Observable<Boolean> =
        serverApi.setDefaultClub(DefaultClubRequest(clubId))
            .doOnNext { clubPrefs.club = it }
            .map { it.id == clubId }

    override fun setCustomer(customer: Customer?) {
        // Stores the customer as given, null included.
        accountPrefs.customer = customer
    }

    /** The settings from the server, kept and passed to those who observe them. */
    override fun loadSettings(): Observable<AccountSettings> = serverApi.getAccountSettings().doOnNext { keepSettings(it) }

    /**
     * asObservable hides the subject, so callers cannot push values into it.
     */
    override fun observeSettings(): Observable<AccountSettings> = settings.asObservable()

    private fun keepSettings(value: AccountSettings) {
        accountPrefs.serverSettings = value
        // Observers receive getSettings' result, read after the server value is stored, not the
        // raw server value.
        settings.onNext(accountPrefs.getSettings())
    }

    /**
     * Of the calls here, only this one and the usage achievement apply handleThreads; the rest
     * leave scheduling to the caller.
     */
    override fun getPointsInfo(): Observable<List<PointsInfo>> = serverApi.getPointsInfo().handleThreads()

    override fun getPointsHistory(): Observable<List<PointsHistory>> = serverApi.getPointsHistory()

    override fun getPrizes(): Observable<List<Prize>> = serverApi.getPrizes()

    /**
     * The updated settings in the answer go through keepSettings, the same as a load.
     */
    override fun orderPrize(prizeId: Long): Observable<AccountSettings> = serverApi.orderPrize(prizeId).doOnNext { keepSettings(it) }

    /** Asks for the points once the app was used five days running, then counts the days anew; nothing before. */
    override fun sendAppUsageAchievement(): Observable<AddPointsResponse> =
        if (appUsageLogic.canGetPoints()) {
            // doOnNext runs only on an answer, so a failed request leaves the counter as it was
            // and a later call can try again.
            serverApi.sendAppUsageAchievement().doOnNext { appUsageLogic.resetCounter() }.handleThreads()
        } else {
            // Completes without emitting, so subscribers get onCompleted and no response.
            Observable.empty()
        }
    /**
     * Goes to the server and skips keepSettings, so these settings never reach observeSettings.
     */
    override fun getSettingsDbFirst(customerId: String): Observable<AccountSettings> = serverApi.getAccountSettings(customerId)
}
