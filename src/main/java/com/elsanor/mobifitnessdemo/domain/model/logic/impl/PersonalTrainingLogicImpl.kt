/*
 * Holds one personal-training booking draft for the whole app in a BehaviorSubject, and passes the
 * server calls for customers, services, trainers, slots and creation straight through. Screens
 * start the draft, change it through updateDraft and watch it with observeDraft; createTraining
 * then turns a draft into a request.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingCustomer
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingRequest
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingResponse
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingSku
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import rx.Observable
import rx.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, every user of this class shares the same draft.
 */
@Singleton
class PersonalTrainingLogicImpl @Inject constructor(
    private val api: ServerApi,
    private val accountPrefs: AccountPrefs,
    private val clubPrefs: ClubPrefs
) : PersonalTrainingLogic {

    /**
     * Starts with an empty view model, so the subject has a value even before startDraft is
     * called.
     */
    private val draft = BehaviorSubject.create(PersonalTrainingViewModel())

    /** The customer themselves in the app's club, nothing chosen yet. */
    override fun startDraft() {
        val customer = accountPrefs.customer
        // Joins the first and last names with a space. A missing name is left out, and when both
        // are missing the title is empty.
        val title = listOfNotNull(customer?.firstName, customer?.lastName).joinToString(" ")
        draft.onNext(PersonalTrainingViewModel(
            customer = PersonalTrainingViewModel.Customer(customer?.id?.toString().orEmpty(), title, true),
            club = PersonalTrainingViewModel.Club(clubPrefs.id, clubPrefs.title, clubPrefs.phone)
        ))
    }

    override fun getDraft(): PersonalTrainingViewModel = draft.value

    override fun observeDraft(): Observable<PersonalTrainingViewModel> = draft.asObservable()

    /**
     * Reads the current draft, transforms it and emits the result to every observer.
     */
    override fun updateDraft(transform: (PersonalTrainingViewModel) -> PersonalTrainingViewModel) = draft.update(transform)

    override fun getCustomers(): Observable<List<PersonalTrainingCustomer>> = api.getPersonalTrainingCustomers()

    override fun getSkus(clubId: Long): Observable<List<PersonalTrainingSku>> = api.getPersonalTrainingSkus(clubId)

    override fun getTrainers(clubId: Long, skuId: String?): Observable<List<Trainer>> = api.getPersonalTrainingTrainers(clubId, skuId)

    /**
     * Slot strings carry no zone; each one is parsed as local time and placed in the device's
     * default zone.
     */
    override fun getSlots(clubId: Long, skuId: String?, trainerId: String?): Observable<List<DateTime>> =
        api.getPersonalTrainingSlots(clubId, skuId, trainerId).map { slots -> slots.map { LocalDateTime.parse(it).toDateTime() } }

    /**
     * Missing choices fall back to club 0, an empty service id and an empty time. The slot is sent
     * as date and time to the minute, with no seconds and no zone.
     */
    override fun createTraining(draft: PersonalTrainingViewModel): Observable<PersonalTrainingResponse> =
        api.createPersonalTraining(PersonalTrainingRequest(
            clubId = draft.club?.id ?: 0,
            serviceId = draft.sku?.id.orEmpty(),
            trainerId = draft.instructor?.id,
            dateTime = draft.slot?.dateTime?.toString("yyyy-MM-dd'T'HH:mm").orEmpty(),
            customerId = draft.customer.id,
            comment = draft.comment
        ))
}
