/*
 * A club's workouts and rooms for the main schedule. Rooms take the club id as a String, workouts
 * take it as a Long.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.database.Room
import com.elsanor.mobifitnessdemo.database.Workout
import rx.Observable

interface WorkoutLogic {
    fun getWorkoutsForMainScheduleFromDb(clubId: Long): Observable<List<Workout>>
    fun getRoomsForMainScheduleFromDb(clubId: String): Observable<List<Room>>
}
