package com.elsanor.mobifitnessdemo.api.network

import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.api.models.AddPointsResponse
import com.elsanor.mobifitnessdemo.api.models.AuthCodeRequest
import com.elsanor.mobifitnessdemo.api.models.AuthCodeResponse
import com.elsanor.mobifitnessdemo.api.models.AuthConfirmRequest
import com.elsanor.mobifitnessdemo.api.models.AuthResponse
import com.elsanor.mobifitnessdemo.api.models.City
import com.elsanor.mobifitnessdemo.api.models.Club
import com.elsanor.mobifitnessdemo.api.models.CountryPhoneMask
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.api.models.DefaultClubRequest
import com.elsanor.mobifitnessdemo.api.models.FranchiseDesign
import com.elsanor.mobifitnessdemo.api.models.FranchiseSettings
import com.elsanor.mobifitnessdemo.api.models.FullClub
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingCustomer
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingRequest
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingResponse
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingSku
import com.elsanor.mobifitnessdemo.api.models.Prize
import com.elsanor.mobifitnessdemo.api.models.RegistrationRequest
import com.elsanor.mobifitnessdemo.api.models.SalonInfo
import com.elsanor.mobifitnessdemo.api.models.SalonRecord
import com.elsanor.mobifitnessdemo.api.models.SalonRecordRequest
import com.elsanor.mobifitnessdemo.api.models.SalonStaff
import com.elsanor.mobifitnessdemo.api.models.ScheduleDay
import com.elsanor.mobifitnessdemo.api.models.ScheduleItemDetails
import com.elsanor.mobifitnessdemo.api.models.ReserveRequest
import com.elsanor.mobifitnessdemo.api.models.ReserveResult
import com.elsanor.mobifitnessdemo.api.models.UnratedVisit
import com.elsanor.mobifitnessdemo.api.models.VisitRatingRequest
import com.elsanor.mobifitnessdemo.database.PointsHistory
import com.elsanor.mobifitnessdemo.database.PointsInfo
import com.elsanor.mobifitnessdemo.api.models.ShopPurchase
import com.elsanor.mobifitnessdemo.api.models.ShopPurchaseRequest
import com.elsanor.mobifitnessdemo.api.models.ShopSku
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
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * Retrofit endpoints, relative to the base URL set in AppModule. Each call goes out only when its
 * Observable is subscribed, and again on each new subscription.
 */
interface ServerApi {

    /**
     * Franchise-wide, so no club id is sent.
     */
    @GET("franchise/settings")
    fun getFranchiseSettings(): Observable<FranchiseSettings>

    @GET("franchise/design")
    fun getFranchiseDesign(): Observable<FranchiseDesign>

    /** The franchise's clubs; the customer's default club is flagged. */
    @GET("clubs")
    fun getClubs(@Query("cityId") cityId: Long? = null): Observable<List<Club>>

    /**
     * One club in full, beside the shorter entries of [getClubs].
     */
    @GET("clubs/{id}")
    fun getFullClub(@Path("id") clubId: Long): Observable<FullClub>

    /**
     * Answers with the club that is now the default.
     */
    @POST("clubs/default")
    fun setDefaultClub(@Body request: DefaultClubRequest): Observable<Club>

    @GET("cities")
    fun getCities(): Observable<List<City>>

    /**
     * Sends no body; the server alone decides the points.
     */
    @POST("account/achievements/weight")
    fun sendWeightAchievement(): Observable<AddPointsResponse>

    /** The club's videos. */
    @GET("videos")
    fun getVideos(@Query("clubId") clubId: Long): Observable<List<Video>>

    /**
     * [videoId] is a Long, while the salon and training ids are Strings.
     */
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

    /**
     * The club's next classes from now; [amount] caps how many come back.
     */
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

    /**
     * Takes the code that [requestAuthCode] had the server send.
     */
    @POST("auth/confirm")
    fun confirmAuthCode(@Body request: AuthConfirmRequest): Observable<AuthResponse>

    @GET("auth/registration/scheme")
    fun getRegistrationScheme(): Observable<CustomerScheme>

    @POST("auth/registration")
    fun register(@Body request: RegistrationRequest): Observable<AuthResponse>

    /** The club's salon: its currency and services. */
    @GET("clubs/{id}/salon")
    fun getSalon(@Path("id") clubId: Long): Observable<SalonInfo>

    /**
     * [serviceId] comes from [getSalon]'s services and is a String, unlike club ids.
     */
    @GET("salon/services/{id}/staff")
    fun getSalonServiceStaff(@Path("id") serviceId: String): Observable<List<SalonStaff>>

    /**
     * One specialist by id, as listed by [getSalonServiceStaff].
     */
    @GET("salon/staff/{id}")
    fun getSalonStaff(@Path("id") staffId: String): Observable<SalonStaff>

    /** The days (yyyy-MM-dd) on which the specialist has free times for the service. */
    @GET("salon/staff/{id}/dates")
    fun getSalonDates(@Path("id") staffId: String, @Query("serviceId") serviceId: String): Observable<List<String>>

    /** The specialist's free start times (yyyy-MM-dd'T'HH:mm) for the service on that day. */
    @GET("salon/staff/{id}/slots")
    fun getSalonSlots(
        @Path("id") staffId: String,
        @Query("serviceId") serviceId: String,
        @Query("date") date: String
    ): Observable<List<String>>

    /**
     * The date and slot should come from [getSalonDates] and [getSalonSlots] for the same
     * specialist and service.
     */
    @POST("salon/records")
    fun createSalonRecord(@Body request: SalonRecordRequest): Observable<SalonRecord>

    /** The customer's records at the club, past and upcoming. */
    @GET("salon/records")
    fun getSalonRecords(@Query("clubId") clubId: Long): Observable<List<SalonRecord>>
    /** The signed-in customer and the relatives a personal training may be booked for. */
    @GET("personal-training/customers")
    fun getPersonalTrainingCustomers(): Observable<List<PersonalTrainingCustomer>>

    /**
     * Gives the service ids that the trainer and slot calls take as [serviceId].
     */
    @GET("clubs/{id}/personal-training/services")
    fun getPersonalTrainingSkus(@Path("id") clubId: Long): Observable<List<PersonalTrainingSku>>

    /** The trainers who give the service; those of any service without one. */
    @GET("clubs/{id}/personal-training/trainers")
    fun getPersonalTrainingTrainers(@Path("id") clubId: Long, @Query("serviceId") serviceId: String?): Observable<List<Trainer>>

    /** The free times ("yyyy-MM-dd'T'HH:mm") of the trainer, or of any trainer of the service (of any service without one). */
    @GET("clubs/{id}/personal-training/slots")
    fun getPersonalTrainingSlots(
        @Path("id") clubId: Long,
        @Query("serviceId") serviceId: String?,
        @Query("trainerId") trainerId: String?
    ): Observable<List<String>>

    /**
     * The slot should be one of those from [getPersonalTrainingSlots].
     */
    @POST("personal-training")
    fun createPersonalTraining(@Body request: PersonalTrainingRequest): Observable<PersonalTrainingResponse>
    /** The class, with the bookings of the signed-in customer and the relatives. */
    @GET("schedule/{id}")
    fun getScheduleItemDetails(@Path("id") sessionId: String): Observable<ScheduleItemDetails>

    /**
     * Booking, cancelling and the waiting list share [ReserveRequest]; the class id always goes in
     * the path.
     */
    @POST("schedule/{id}/reserve")
    fun reserve(@Path("id") sessionId: String, @Body request: ReserveRequest): Observable<ReserveResult>

    /** Booking through the club: paid classes and those the club confirms. */
    @POST("schedule/{id}/club-reserve")
    fun clubReserve(@Path("id") sessionId: String, @Body request: ReserveRequest): Observable<ReserveResult>

    /**
     * Undoes a booking made by [reserve] or [clubReserve].
     */
    @POST("schedule/{id}/cancel")
    fun cancelReserve(@Path("id") sessionId: String, @Body request: ReserveRequest): Observable<ReserveResult>

    /**
     * For a class that is full; [removeFromWaitingList] undoes it.
     */
    @POST("schedule/{id}/waiting")
    fun addToWaitingList(@Path("id") sessionId: String, @Body request: ReserveRequest): Observable<ReserveResult>

    @POST("schedule/{id}/waiting/remove")
    fun removeFromWaitingList(@Path("id") sessionId: String, @Body request: ReserveRequest): Observable<ReserveResult>

    /**
     * Adding uses POST and removing uses DELETE on the same path; neither sends a body.
     */
    @POST("schedule/{id}/favorite")
    fun addToUserSchedule(@Path("id") sessionId: String): Observable<ReserveResult>

    @DELETE("schedule/{id}/favorite")
    fun removeFromUserSchedule(@Path("id") sessionId: String): Observable<ReserveResult>

    /** The customer's booked and favourite classes. */
    @GET("account/schedule")
    fun getUserSchedule(): Observable<List<ScheduleItem>>

    /** The customer's visit that waits for a rating; an empty one for none. */
    @GET("account/visits/unrated")
    fun getUnratedVisit(): Observable<UnratedVisit>

    /**
     * [visitId] is the [UnratedVisit.id] from [getUnratedVisit].
     */
    @POST("account/visits/{id}/rating")
    fun rateVisit(@Path("id") visitId: String, @Body request: VisitRatingRequest): Observable<ReserveResult>
    /** The signed-in customer's account: name, phone, card format, points, body info. */
    @GET("account/settings")
    fun getAccountSettings(): Observable<AccountSettings>

    /**
     * Reads the same account as [getAccountSettings], entry by entry.
     */
    @GET("account/points/history")
    fun getPointsHistory(): Observable<List<PointsHistory>>

    /** The ways to earn points. */
    @GET("account/points/info")
    fun getPointsInfo(): Observable<List<PointsInfo>>

    /**
     * The prizes whose ids [orderPrize] takes.
     */
    @GET("account/prizes")
    fun getPrizes(): Observable<List<Prize>>

    /** Orders the prize for its cost in points: the account as it is then. */
    @POST("account/prizes/{id}/order")
    fun orderPrize(@Path("id") prizeId: Long): Observable<AccountSettings>

    /** The points for using the app five days running. */
    @POST("account/achievements/app_usage")
    fun sendAppUsageAchievement(): Observable<AddPointsResponse>
    /**
     * The club's shop; products and their price types carry prices as text.
     */
    @GET("shop/skus")
    fun getShopSkus(@Query("clubId") clubId: Long): Observable<List<ShopSku>>

    /** A free product is bought at once; a paid one by its payment. */
    @POST("shop/purchases")
    fun createShopPurchase(@Body request: ShopPurchaseRequest): Observable<ShopPurchase>

    /**
     * Masks and ISO codes of all countries, not of one club.
     */
    @GET("phone-masks")
    fun getPhoneMasks(): Observable<List<CountryPhoneMask>>
    /**
     * Unlike [getAccountSettings], the profile that [saveProfile] and [setCustomerClub] answer
     * with.
     */
    @GET("account/profile")
    fun getProfile(): Observable<Profile>

    /**
     * Sends the whole [Customer] and answers with the saved [Profile].
     */
    @POST("account/profile")
    fun saveProfile(@Body customer: Customer): Observable<Profile>

    /** The club of the customer or of one of the customer's relatives. */
    @POST("account/club")
    fun setCustomerClub(@Body request: CustomerClubRequest): Observable<Profile>

    /**
     * Answers only with an [ActionResult]; the profile is not returned.
     */
    @POST("account/card/renewal")
    fun renewCard(@Body request: CardRenewalRequest): Observable<ActionResult>

    @GET("account/memberships")
    fun getMemberships(): Observable<List<Membership>>

    /**
     * [membershipId] is a String, while [setRelativePermission] takes a Long relative id.
     */
    @POST("account/memberships/{id}/freeze")
    fun freezeMembership(@Path("id") membershipId: String, @Body request: FreezeRequest): Observable<ActionResult>

    /**
     * Answers with the relative as the server now holds it.
     */
    @POST("account/relatives/{id}/permissions")
    fun setRelativePermission(@Path("id") relativeId: Long, @Body request: PermissionRequest): Observable<Relative>

    /**
     * Ends the session on the server.
     */
    @POST("auth/logout")
    fun logout(): Observable<ActionResult>

    @POST("account/notifications")
    fun setNotificationSettings(@Body request: NotificationSettingsRequest): Observable<ActionResult>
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

    /**
     * The customer goes in the query, apart from [args].
     */
    @POST("payment")
    fun payment(@Body args: PaymentArgsJson, @Query("customerId") customerId: String): Observable<ResultJson<PaymentResultJson>>

    /**
     * The state of a payment by its id.
     */
    @GET("payment/{id}/status")
    fun getPaymentStatus(@Path("id") paymentId: String): Observable<ResultJson<PaymentStatusJson>>

    /**
     * The statuses behind a hook id such as [PaymentResultJson.hookId].
     */
    @GET("payment/hooks/{id}")
    fun getHookStatus(@Path("id") hookId: String): Observable<ResultJson<HookResultJson>>

    /**
     * [clubId] is a String here, unlike the Long club ids of the other calls.
     */
    @GET("payment/money-format")
    fun getMoneyFormat(@Query("clubId") clubId: String): Observable<MoneyFormatJson>

    /**
     * [customerId] chooses whose deposits come back.
     */
    @GET("account/deposits")
    fun getAccountDeposits(@Query("customerId") customerId: String): Observable<ResultJson<List<AccountDepositJson>>>

    /**
     * Same path as the no-argument [getAccountSettings], with a customerId query added.
     */
    @GET("account/settings")
    fun getAccountSettings(@Query("customerId") customerId: String): Observable<AccountSettings>
}
