/*
 * Serves the city list and money formats from the server, and stores the picked city in the app
 * preferences.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.City
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import rx.Observable
import javax.inject.Inject

class CountryLogicImpl @Inject constructor(
    private val serverApi: ServerApi,
    private val appPrefs: AppPrefs
) : CountryLogic {

    override fun getCities(): Observable<List<City>> = serverApi.getCities()

    /**
     * Wrapped in fromCallable, so the city is written only when the result is subscribed to; it
     * then emits a single Unit.
     */
    override fun selectCity(cityId: Long): Observable<Unit> = Observable.fromCallable { appPrefs.cityId = cityId }

    /**
     * A missing currency symbol becomes an empty string.
     */
    override fun getMoneyFormatForClub(clubId: String): Observable<MoneyFormat> =
        serverApi.getMoneyFormat(clubId).map { MoneyFormat(it.currencyCode, it.symbol.orEmpty()) }
}
