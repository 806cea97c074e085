package com.elsanor.mobifitnessdemo.api.network

import com.elsanor.mobifitnessdemo.api.models.Club
import com.elsanor.mobifitnessdemo.api.models.FranchiseDesign
import com.elsanor.mobifitnessdemo.api.models.FranchiseSettings
import retrofit2.http.GET
import rx.Observable

interface ServerApi {

    @GET("franchise/settings")
    fun getFranchiseSettings(): Observable<FranchiseSettings>

    @GET("franchise/design")
    fun getFranchiseDesign(): Observable<FranchiseDesign>

    /** The franchise's clubs; the customer's default club is flagged. */
    @GET("clubs")
    fun getClubs(): Observable<List<Club>>
}
