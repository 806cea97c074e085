/*
 * The cities to choose from, selecting one of them, and the money format used for a club's prices.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.City
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import rx.Observable

interface CountryLogic {
    fun getCities(): Observable<List<City>>
    fun selectCity(cityId: Long): Observable<Unit>
    fun getMoneyFormatForClub(clubId: String): Observable<MoneyFormat>
}
