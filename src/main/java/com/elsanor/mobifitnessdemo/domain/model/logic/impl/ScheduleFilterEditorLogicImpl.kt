/*
 * Keeps an in-memory schedule filter model for each club and lets callers edit it before saving.
 * Each club has a BehaviorSubject holding trainers, workouts, rooms and the filter, and
 * observeModel loads it once from the logic layers and the filter data source. Editors never touch
 * these subjects directly: they queue Change objects on one shared stream, and its single
 * subscriber applies each change's action to the club's filter and reports the result through that
 * change's own subject. resetFilter and cancelChanges reload the model and push it, while only
 * applyFilter writes the current filter back to the data source.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.SimpleRxSubscriber
import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilterModel
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.WorkoutLogic
import java.util.NoSuchElementException
import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.AsyncSubject
import rx.subjects.BehaviorSubject
import rx.subjects.Subject

class ScheduleFilterEditorLogicImpl(
    private val workoutLogic: WorkoutLogic,
    private val trainerLogic: TrainerLogic,
    private val scheduleFilterDataSource: ScheduleFilterDataSource
) : ScheduleFilterEditorLogic {

    /**
     * One subject per club id, created on first use by getSubject and never removed; it replays
     * the latest model to new observers.
     */
    private val subjectsMap = mutableMapOf<String, BehaviorSubject<ScheduleFilterModel>>()
    private val changesSubject = BehaviorSubject.create<Change>()

    private val lockObject = "lockObject"

    init {
        // Subscribed once here, before any editor can push, so every Change passes through this
        // handler in order. A change fails with NoSuchElementException when the club's subject is
        // empty or still holds a model for another club id, as with the EMPTY placeholder, and the
        // caller sees that as an error on its applySubject.
        changesSubject.doOnNext { change ->
            try {
                val subject = getSubject(change.clubId)
                if (subject.value?.clubId != change.clubId) {
                    throw NoSuchElementException("Has not loaded ScheduleFilterModel for club ${change.clubId}")
                }
                subject.update { model -> model.copy(filter = change.action(model.filter)) }
                // Calling onNext and then onCompleted is what makes the AsyncSubject emit true to
                // its subscribers, including any that subscribe later.
                change.applySubject.onNext(true)
                change.applySubject.onCompleted()
            } catch (e: Exception) {
                change.applySubject.onError(e)
            }
        }
            .handleThreads(Schedulers.computation(), Schedulers.computation())
            .subscribe(SimpleRxSubscriber())
    }

    override fun observeModel(clubId: String): Observable<ScheduleFilterModel> {
        // The lock makes the hasValue check and the EMPTY push one step, so two concurrent first
        // observers start only one load.
        val subject = synchronized(lockObject) {
            getSubject(clubId).also { subject ->
                if (!subject.hasValue()) {
                    // EMPTY is pushed first so the subject has a value and a second call skips the
                    // load; changes fail on it until the real model replaces it.
                    subject.onNext(ScheduleFilterModel.EMPTY)
                    createFilterModel(clubId)
                        .doOnNext { subject.onNext(it) }
                        .handleThreads()
                        .subscribe(SimpleRxSubscriber())
                }
            }
        }
        // Drops models whose clubId differs, which hides the placeholder until the loaded model
        // arrives.
        return subject
            .filter { it.clubId == clubId }
    }

    /**
     * Get-or-create under the instance lock, so a club never ends up with two subjects;
     * observeModel, the change handler, resets and getEditor all go through it.
     */
    @Synchronized
    private fun getSubject(clubId: String) = subjectsMap[clubId] ?: BehaviorSubject.create<ScheduleFilterModel>().also { subjectsMap.put(clubId, it) }

    private fun createFilterModel(clubId: String): Observable<ScheduleFilterModel> {
        // toLong runs when this method is called, so a non-numeric club id throws
        // NumberFormatException before any Observable is returned.
        val trainers = trainerLogic.getAllActiveTrainersDbFirst(clubId.toLong())
        val workouts = workoutLogic.getWorkoutsForMainScheduleFromDb(clubId.toLong())
        val rooms = workoutLogic.getRoomsForMainScheduleFromDb(clubId)
        val filter = scheduleFilterDataSource.getFilter(clubId)
        // zip pairs the four sources item by item, so one model is emitted per set of results and
        // an error in any source fails the whole load.
        return Observable.zip(trainers, workouts, rooms, filter) { trainerList, workoutList, roomList, scheduleFilter ->
            ScheduleFilterModel(
                clubId = clubId,
                trainers = trainerList,
                workouts = workoutList,
                rooms = roomList,
                filter = scheduleFilter
            )
        }
    }

    /**
     * Pushes the reloaded lists with an EMPTY filter into the club's subject but saves nothing;
     * the stored filter changes only through applyFilter. Nothing runs until the result is
     * subscribed.
     */
    override fun resetFilter(clubId: String) = createFilterModel(clubId)
        .map { it.copy(filter = ScheduleFilter.EMPTY) }
        .doOnNext { getSubject(clubId).onNext(it) }
        .map { true }

    override fun applyFilter(clubId: String): Observable<Boolean> {
        // Reads the map directly rather than via getSubject, so a club that was never observed or
        // edited returns false instead of creating a subject, and so does one whose subject holds
        // no model yet.
        val subject = subjectsMap[clubId]?.takeIf { it.hasValue() }
        return if (subject == null) {
            Observable.just(false)
        } else {
            // first takes the current model, including edits not yet saved, and the save's own
            // result becomes the answer.
            subject.first().flatMap { filterModel ->
                scheduleFilterDataSource.saveFilter(clubId, filterModel.filter)
            }
        }
    }

    /**
     * Reloads the model with the filter as stored, which overwrites any unsaved edits in the
     * subject.
     */
    override fun cancelChanges(clubId: String) = createFilterModel(clubId)
        .doOnNext { getSubject(clubId).onNext(it) }
        .map { true }

    /**
     * The editor reads the club's subject directly and sends its changes into the shared queue, so
     * all editors for one club edit the same model.
     */
    override fun getEditor(clubId: String): ScheduleFilterEditorLogic.ScheduleFilterEditor = ScheduleFilterEditorImpl(clubId, getSubject(clubId), changesSubject::onNext)

    //  ScheduleFilterEditor

    class ScheduleFilterEditorImpl(
        private val clubId: String,
        private val filterProvider: Observable<ScheduleFilterModel>,
        private val applyChange: (Change) -> Unit
    ) : ScheduleFilterEditorLogic.ScheduleFilterEditor {

        // defer builds and queues a new Change on each subscription, so nothing changes until the
        // caller subscribes, and subscribing twice queues the change twice.
        override fun setAvailableSlots(applied: Boolean): Observable<Boolean> = Observable.defer {
            Change(clubId, action = { it.copy(onlyAvailableSlots = applied) }).also(applyChange).applySubject.asObservable()
        }

        override fun setDayInterval(dayIndex: Int, applied: Boolean): Observable<Boolean> = Observable.defer {
            Change(clubId, action = { it.copy(dayIntervals = changeExists(it.dayIntervals, applied, dayIndex)) }).also(applyChange).applySubject.asObservable()
        }

        override fun setAllTrainers(applied: Boolean): Observable<Boolean> = Observable.defer {
            Change(clubId, action = { it.copy(allTrainers = applied) }).also(applyChange).applySubject.asObservable()
        }

        override fun setTrainer(trainerId: String, applied: Boolean): Observable<Boolean> = Observable.defer {
            Change(clubId, action = { it.copy(trainerIds = changeExists(it.trainerIds, applied, trainerId)) }).also(applyChange).applySubject.asObservable()
        }

        override fun setAllWorkouts(applied: Boolean): Observable<Boolean> = Observable.defer {
            Change(clubId, action = { it.copy(allWorkouts = applied) }).also(applyChange).applySubject.asObservable()
        }

        // Looks up the ids of the current model's workouts in the section; with none it emits
        // false and queues no change. Example: w1 and w2 in section s and w3 elsewhere give
        // workoutIds w1 and w2 only.
        override fun setSectionWorkout(sectionId: String, applied: Boolean): Observable<Boolean> = filterProvider
            .first()
            .map { model -> model.workouts.filter { it.sectionId == sectionId }.map { it.id } }
            .flatMap { workoutIds ->
                if (workoutIds.isEmpty()) Observable.just(false)
                else Change(clubId, action = { it.copy(workoutIds = changeExists(it.workoutIds, applied, *workoutIds.toTypedArray())) }).also(applyChange).applySubject.asObservable()
            }

        override fun setWorkouts(workoutIds: Array<String>, applied: Boolean): Observable<Boolean> = Observable.defer {
            Change(clubId, action = { it.copy(workoutIds = changeExists(it.workoutIds, applied, *workoutIds)) }).also(applyChange).applySubject
        }

        override fun setWorkout(workoutId: String, applied: Boolean): Observable<Boolean> = Observable.defer {
            Change(clubId, action = { it.copy(workoutIds = changeExists(it.workoutIds, applied, workoutId)) }).also(applyChange).applySubject
        }

        override fun setAllRooms(applied: Boolean): Observable<Boolean> = Observable.defer {
            Change(clubId, action = { it.copy(allRooms = applied) }).also(applyChange).applySubject.asObservable()
        }

        override fun setRoom(roomId: String, applied: Boolean): Observable<Boolean> = Observable.defer {
            Change(clubId, action = { it.copy(roomIds = changeExists(it.roomIds, applied, roomId)) }).also(applyChange).applySubject.asObservable()
        }

        // Returns a new set and leaves the input untouched, or returns the same set when no ids
        // are given. Example: set {a, b}, applied false, ids b and c gives {a}; applied true with
        // c gives {a, b, c}.
        internal fun <T> changeExists(set: Set<T>, applied: Boolean, vararg changingIds: T): Set<T> {
            if (changingIds.isEmpty()) return set

            val resultSet = set.toMutableSet()
            if (applied) resultSet.addAll(changingIds) else resultSet.removeAll(changingIds)
            return resultSet.toSet()
        }
    }

    /**
     * A queued edit: the action maps the old filter to the new one, and applySubject, an
     * AsyncSubject by default, reports true or the error once the handler has run it.
     */
    data class Change(
        val clubId: String,
        val applySubject: Subject<Boolean, Boolean> = AsyncSubject.create(),
        val action: (ScheduleFilter) -> ScheduleFilter
    )
}
