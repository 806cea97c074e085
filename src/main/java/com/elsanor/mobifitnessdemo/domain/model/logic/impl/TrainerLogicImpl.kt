/*
 * Gives a club's active trainers from the database, and fetches and saves them from the server
 * only when none are kept.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic
import rx.Observable
import javax.inject.Inject

class TrainerLogicImpl @Inject constructor(private val api: ServerApi, private val db: DatabaseHelper) : TrainerLogic {

    override fun getAllActiveTrainersDbFirst(clubId: Long): Observable<List<Trainer>> =
        Observable.fromCallable { db.getClubItems(Trainer::class.java, clubId) }
            .flatMap { trainers ->
                if (trainers.isNotEmpty()) Observable.just(trainers)
                else api.getTrainers(clubId).doOnNext { db.saveClubItems(Trainer::class.java, clubId, it) }
            }

    /**
     * Searches the same list, so once the database holds trainers for the club the server is not
     * asked. An unknown id ends with a NoSuchElementException through onError.
     */
    override fun getTrainerDbFirst(clubId: Long, trainerId: String): Observable<Trainer> =
        getAllActiveTrainersDbFirst(clubId).map { trainers ->
            trainers.firstOrNull { it.id == trainerId } ?: throw NoSuchElementException("No trainer $trainerId")
        }
}
