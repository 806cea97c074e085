/*
 * Declares a keyed filter-editing contract. For a string key, getEditor returns an editor whose
 * setters switch single ids, batches of ids, whole sections or everything for rooms, trainers,
 * workouts, day intervals and available slots. observeModel streams the ScheduleFilterModel for
 * that key. applyFilter, resetFilter and cancelChanges act on the same key. Every operation
 * reports through an RxJava 1 Observable<Boolean> rather than returning directly.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilterModel

import rx.Observable

interface ScheduleFilterEditorLogic {

    fun getEditor(key: String): ScheduleFilterEditor
    fun observeModel(key: String): Observable<ScheduleFilterModel>
    fun applyFilter(key: String): Observable<Boolean>
    fun resetFilter(key: String): Observable<Boolean>
    fun cancelChanges(key: String): Observable<Boolean>

    interface ScheduleFilterEditor {

        fun setRoom(roomId: String, set: Boolean): Observable<Boolean>
        fun setTrainer(trainerId: String, set: Boolean): Observable<Boolean>
        fun setWorkout(workoutId: String, set: Boolean): Observable<Boolean>
        fun setWorkouts(workoutIds: Array<String>, set: Boolean): Observable<Boolean>
        fun setAllWorkouts(set: Boolean): Observable<Boolean>
        fun setSectionWorkout(sectionId: String, set: Boolean): Observable<Boolean>
        fun setAllRooms(set: Boolean): Observable<Boolean>
        fun setAllTrainers(set: Boolean): Observable<Boolean>
        fun setDayInterval(dayIndex: Int, set: Boolean): Observable<Boolean>
        fun setAvailableSlots(set: Boolean): Observable<Boolean>
    }
}
