/*
 * Every call returns an Observable. saveCustomer and setCustomerClub answer with the updated
 * Profile, setRelativePermission answers with the changed Relative, getMemberships answers with a
 * list, and the rest answer with Unit. freeze takes its start and end as LocalDate values, with no
 * time of day.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.CardRenewalRequest
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.Membership
import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.api.models.Profile
import com.elsanor.mobifitnessdemo.api.models.Relative
import org.joda.time.LocalDate
import rx.Observable

/** The signed-in customer's profile, memberships and relatives on the server; refusals come as MobiException. */
interface ProfileLogic {
    fun getProfile(): Observable<Profile>
    fun saveCustomer(customer: Customer): Observable<Profile>
    fun setCustomerClub(customerId: Long, clubId: Long): Observable<Profile>
    fun renewCard(request: CardRenewalRequest): Observable<Unit>
    fun getMemberships(): Observable<List<Membership>>
    fun freeze(membershipId: String, startDate: LocalDate, endDate: LocalDate): Observable<Unit>
    fun setRelativePermission(relativeId: Long, permissionId: String, allowed: Boolean): Observable<Relative>
    fun setNotificationType(type: NotificationType): Observable<Unit>
    fun logout(): Observable<Unit>
}
