package com.elsanor.mobifitnessdemo.api.network

import com.elsanor.mobifitnessdemo.api.models.AddPointsResponse
import com.elsanor.mobifitnessdemo.api.models.AuthCodeRequest
import com.elsanor.mobifitnessdemo.api.models.AuthCodeResponse
import com.elsanor.mobifitnessdemo.api.models.AuthConfirmRequest
import com.elsanor.mobifitnessdemo.api.models.AuthResponse
import com.elsanor.mobifitnessdemo.api.models.City
import com.elsanor.mobifitnessdemo.api.models.Club
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.api.models.DefaultClubRequest
import com.elsanor.mobifitnessdemo.api.models.FranchiseDesign
import com.elsanor.mobifitnessdemo.api.models.FranchiseSettings
import com.elsanor.mobifitnessdemo.api.models.FullClub
import com.elsanor.mobifitnessdemo.api.models.RegistrationRequest
import com.elsanor.mobifitnessdemo.api.models.ScheduleDay
import com.elsanor.mobifitnessdemo.database.Room
import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.database.Video
import com.elsanor.mobifitnessdemo.database.Workout
import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.api.network.json.AccountDepositJson
import com.elsanor.mobifitnessdemo.api.network.json.HookResultJson
import com.elsanor.mobifitnessdemo.api.network.json.MoneyFormatJson
import com.elsanor.mobifitnessdemo.api.network.json.PaymentArgsJson
import com.elsanor.mobifitnessdemo.api.network.json.PaymentResultJson
import com.elsanor.mobifitnessdemo.api.network.json.PaymentStatusJson
import com.elsanor.mobifitnessdemo.api.network.json.PaymentTypesJson
import com.elsanor.mobifitnessdemo.api.network.json.PurchaseRecipientJson
import com.elsanor.mobifitnessdemo.api.network.json.ResultJson
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

interface ServerApi {

    @GET("franchise/settings")
    fun getFranchiseSettings(): Observable<FranchiseSettings>

    @GET("franchise/design")
    fun getFranchiseDesign(): Observable<FranchiseDesign>

    /** The franchise's clubs; the customer's default club is flagged. */
    @GET("clubs")
    fun getClubs(@Query("cityId") cityId: Long? = null): Observable<List<Club>>

    @GET("clubs/{id}")
    fun getFullClub(@Path("id") clubId: Long): Observable<FullClub>

    @POST("clubs/default")
    fun setDefaultClub(@Body request: DefaultClubRequest): Observable<Club>

    @GET("cities")
    fun getCities(): Observable<List<City>>

    @POST("account/achievements/weight")
    fun sendWeightAchievement(): Observable<AddPointsResponse>

    /** The club's videos. */
    @GET("videos")
    fun getVideos(@Query("clubId") clubId: Long): Observable<List<Video>>

    @GET("videos/{id}")
    fun getVideo(@Path("id") videoId: Long): Observable<Video>

    /** The club's classes of one day: ISO week year, week and day of week (1 Monday .. 7 Sunday). */
    @GET("clubs/{id}/schedule")
    fun getSchedule(
        @Path("id") clubId: Long,
        @Query("year") year: Int,
        @Query("week") week: Int,
        @Query("day") day: Int
    ): Observable<ScheduleDay>

    @GET("clubs/{id}/schedule/nearest")
    fun getNearestSchedule(@Path("id") clubId: Long, @Query("amount") amount: Int): Observable<List<ScheduleItem>>

    @GET("clubs/{id}/trainers")
    fun getTrainers(@Path("id") clubId: Long): Observable<List<Trainer>>

    @GET("clubs/{id}/workouts")
    fun getWorkouts(@Path("id") clubId: Long): Observable<List<Workout>>

    @GET("clubs/{id}/rooms")
    fun getRooms(@Path("id") clubId: Long): Observable<List<Room>>

    /** The server makes a code and sends it the requested way. */
    @POST("auth/code")
    fun requestAuthCode(@Body request: AuthCodeRequest): Observable<AuthCodeResponse>

    @POST("auth/confirm")
    fun confirmAuthCode(@Body request: AuthConfirmRequest): Observable<AuthResponse>

    @GET("auth/registration/scheme")
    fun getRegistrationScheme(): Observable<CustomerScheme>

    @POST("auth/registration")
    fun register(@Body request: RegistrationRequest): Observable<AuthResponse>

    /** The ways to pay for the objects of the flow; [customerId] is a relative's, or "" for the customer's own. */
    @GET("payment/types")
    fun getPaymentTypes(
        @Query("flow") flow: String,
        @Query("clubId") clubId: String,
        @Query("objectIds") objectIds: List<String>,
        @Query("customerId") customerId: String,
        @Query("promoCode") promoCode: String,
        @Query("purchaseRecipient") purchaseRecipient: PurchaseRecipientJson?
    ): Observable<ResultJson<PaymentTypesJson>>

    @POST("payment")
    fun payment(@Body args: PaymentArgsJson, @Query("customerId") customerId: String): Observable<ResultJson<PaymentResultJson>>

    @GET("payment/{id}/status")
    fun getPaymentStatus(@Path("id") paymentId: String): Observable<ResultJson<PaymentStatusJson>>

    @GET("payment/hooks/{id}")
    fun getHookStatus(@Path("id") hookId: String): Observable<ResultJson<HookResultJson>>

    @GET("payment/money-format")
    fun getMoneyFormat(@Query("clubId") clubId: String): Observable<MoneyFormatJson>

    @GET("account/deposits")
    fun getAccountDeposits(@Query("customerId") customerId: String): Observable<ResultJson<List<AccountDepositJson>>>

    @GET("account/settings")
    fun getAccountSettings(@Query("customerId") customerId: String): Observable<AccountSettings>
}
