/*
 * Wraps the profile, membership and notification calls to the server. Calls that return a profile
 * also store its customer and edit permission through keep. Calls that return an ActionResult go
 * through orRefusal, which turns a reported error into onError.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.MobiException
import com.elsanor.mobifitnessdemo.api.models.ActionResult
import com.elsanor.mobifitnessdemo.api.models.CardRenewalRequest
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerClubRequest
import com.elsanor.mobifitnessdemo.api.models.FreezeRequest
import com.elsanor.mobifitnessdemo.api.models.Membership
import com.elsanor.mobifitnessdemo.api.models.NotificationSettingsRequest
import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.api.models.PermissionRequest
import com.elsanor.mobifitnessdemo.api.models.Profile
import com.elsanor.mobifitnessdemo.api.models.Relative
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import com.elsanor.mobifitnessdemo.utils.Prefs
import org.joda.time.LocalDate
import rx.Observable
import javax.inject.Inject

class ProfileLogicImpl @Inject constructor(
    private val serverApi: ServerApi,
    private val authPrefs: AuthPrefs,
    private val accountPrefs: AccountPrefs
) : ProfileLogic {

    override fun getProfile(): Observable<Profile> = serverApi.getProfile().doOnNext { keep(it) }

    override fun saveCustomer(customer: Customer): Observable<Profile> = serverApi.saveProfile(customer).doOnNext { keep(it) }

    override fun setCustomerClub(customerId: Long, clubId: Long): Observable<Profile> =
        serverApi.setCustomerClub(CustomerClubRequest(customerId, clubId)).doOnNext { keep(it) }

    /**
     * Emits Unit on success; a refusal from the server arrives as a MobiException.
     */
    override fun renewCard(request: CardRenewalRequest): Observable<Unit> = serverApi.renewCard(request).orRefusal()

    override fun getMemberships(): Observable<List<Membership>> = serverApi.getMemberships()

    /**
     * The dates are sent in LocalDate's ISO form, year-month-day.
     */
    override fun freeze(membershipId: String, startDate: LocalDate, endDate: LocalDate): Observable<Unit> =
        serverApi.freezeMembership(membershipId, FreezeRequest(startDate.toString(), endDate.toString())).orRefusal()

    override fun setRelativePermission(relativeId: Long, permissionId: String, allowed: Boolean): Observable<Relative> =
        serverApi.setRelativePermission(relativeId, PermissionRequest(permissionId, allowed))

    override fun setNotificationType(type: NotificationType): Observable<Unit> =
        serverApi.setNotificationSettings(NotificationSettingsRequest(type)).orRefusal()

    /** Signs out on the server, then forgets the token and the customer. */
    override fun logout(): Observable<Unit> = serverApi.logout().orRefusal().doOnNext {
        // This runs only after the server accepts the logout, so a failed or refused call leaves
        // the member signed in locally.
        authPrefs.accessToken = null
        accountPrefs.customer = null
    }

    /**
     * Stores the customer for readers of AccountPrefs, along with the edit flag that
     * AccountPrefs.getSettings later copies into isEditAllowed.
     */
    private fun keep(profile: Profile) {
        accountPrefs.customer = profile.customer
        Prefs.putBoolean(R.string.pref_profile_edit_allowed, profile.isEditAllowed)
    }

    /**
     * A non-null error throws a MobiException with code 0 and that error, which map delivers as
     * onError; a result with no error maps to Unit.
     */
    private fun Observable<ActionResult>.orRefusal(): Observable<Unit> =
        map { result -> result.error?.let { throw MobiException(0, it) } ?: Unit }
}
