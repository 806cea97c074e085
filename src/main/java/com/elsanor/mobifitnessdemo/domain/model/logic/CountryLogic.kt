package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.City
import rx.Observable

interface CountryLogic {
    fun getCities(): Observable<List<City>>
    fun selectCity(cityId: Long): Observable<Unit>
}
