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
import com.elsanor.mobifitnessdemo.api.models.ActionResult
import com.elsanor.mobifitnessdemo.api.models.CardRenewalRequest
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerClubRequest
import com.elsanor.mobifitnessdemo.api.models.FreezeRequest
import com.elsanor.mobifitnessdemo.api.models.Membership
import com.elsanor.mobifitnessdemo.api.models.NotificationSettingsRequest
import com.elsanor.mobifitnessdemo.api.models.PermissionRequest
import com.elsanor.mobifitnessdemo.api.models.Profile
import com.elsanor.mobifitnessdemo.api.models.Relative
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

    @GET("account/profile")
    fun getProfile(): Observable<Profile>

    @POST("account/profile")
    fun saveProfile(@Body customer: Customer): Observable<Profile>

    /** The club of the customer or of one of the customer's relatives. */
    @POST("account/club")
    fun setCustomerClub(@Body request: CustomerClubRequest): Observable<Profile>

    @POST("account/card/renewal")
    fun renewCard(@Body request: CardRenewalRequest): Observable<ActionResult>

    @GET("account/memberships")
    fun getMemberships(): Observable<List<Membership>>

    @POST("account/memberships/{id}/freeze")
    fun freezeMembership(@Path("id") membershipId: String, @Body request: FreezeRequest): Observable<ActionResult>

    @POST("account/relatives/{id}/permissions")
    fun setRelativePermission(@Path("id") relativeId: Long, @Body request: PermissionRequest): Observable<Relative>

    @POST("auth/logout")
    fun logout(): Observable<ActionResult>

    @POST("account/notifications")
    fun setNotificationSettings(@Body request: NotificationSettingsRequest): Observable<ActionResult>
}
