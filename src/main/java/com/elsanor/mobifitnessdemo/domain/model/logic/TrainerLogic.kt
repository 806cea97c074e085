/*
 * A club's active trainers, and one trainer of a club by id.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.database.Trainer
import rx.Observable

interface TrainerLogic {
    fun getAllActiveTrainersDbFirst(clubId: Long): Observable<List<Trainer>>
    fun getTrainerDbFirst(clubId: Long, trainerId: String): Observable<Trainer>
}
