/*
 * Gives a club's workouts and rooms for the main schedule through one pattern: a database read
 * inside fromCallable, then a flatMap to either the kept list or a server call that saves its
 * result.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.database.Room
import com.elsanor.mobifitnessdemo.database.Workout
import com.elsanor.mobifitnessdemo.domain.model.logic.WorkoutLogic
import rx.Observable
import javax.inject.Inject

/** Workouts and rooms come from the database; the server fills it where the club has none kept yet. */
class WorkoutLogicImpl @Inject constructor(private val api: ServerApi, private val db: DatabaseHelper) : WorkoutLogic {

    override fun getWorkoutsForMainScheduleFromDb(clubId: Long): Observable<List<Workout>> =
        Observable.fromCallable { db.getClubItems(Workout::class.java, clubId) }
            .flatMap { workouts ->
                if (workouts.isNotEmpty()) Observable.just(workouts)
                else api.getWorkouts(clubId).doOnNext { db.saveClubItems(Workout::class.java, clubId, it) }
            }

    /**
     * The id arrives as a string and is converted before any Observable exists. A non-numeric id
     * therefore throws NumberFormatException from this call itself rather than through onError.
     */
    override fun getRoomsForMainScheduleFromDb(clubId: String): Observable<List<Room>> {
        val id = clubId.toLong()
        return Observable.fromCallable { db.getClubItems(Room::class.java, id) }
            .flatMap { rooms ->
                if (rooms.isNotEmpty()) Observable.just(rooms)
                else api.getRooms(id).doOnNext { db.saveClubItems(Room::class.java, id, it) }
            }
    }
}
