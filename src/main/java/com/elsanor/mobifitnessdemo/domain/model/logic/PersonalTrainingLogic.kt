/*
 * startDraft begins a booking, and getDraft and observeDraft read it. updateDraft replaces the
 * draft with whatever the transform returns from the current one. The lookups narrow step by step:
 * skus per club, trainers per club and sku, and slots per club, sku and trainer. skuId and
 * trainerId may be null. createTraining submits a finished draft, and getCustomers lists who a
 * training can be booked for.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingCustomer
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingResponse
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingSku
import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import org.joda.time.DateTime
import rx.Observable

/** The personal training booking: the draft that the summary and its pickers share, and the server calls. */
interface PersonalTrainingLogic {
    fun startDraft()
    fun getDraft(): PersonalTrainingViewModel
    fun observeDraft(): Observable<PersonalTrainingViewModel>
    fun updateDraft(transform: (PersonalTrainingViewModel) -> PersonalTrainingViewModel)
    fun getCustomers(): Observable<List<PersonalTrainingCustomer>>
    fun getSkus(clubId: Long): Observable<List<PersonalTrainingSku>>
    fun getTrainers(clubId: Long, skuId: String?): Observable<List<Trainer>>
    fun getSlots(clubId: Long, skuId: String?, trainerId: String?): Observable<List<DateTime>>
    fun createTraining(draft: PersonalTrainingViewModel): Observable<PersonalTrainingResponse>
}
