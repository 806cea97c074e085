/*
 * Builds the checkable rows for one filter kind from a club's editor model and turns a tap on a
 * row into editor calls. observeState must run before toggle, since it stores the club and kind
 * toggle uses. Any kind other than workouts or rooms is handled as trainers.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilterModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterListPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel.ListRow
import rx.Observable

/**
 * The editor of one kind: the "all" row, then the workouts by section, or the rooms or trainers. Picking a row
 * turns the kind's "all" switch off first.
 */
class ScheduleFilterListPresenterImpl(accountLogic: AccountLogic, private val editorLogic: ScheduleFilterEditorLogic) :
    BaseAppPresenter<MvpView>(accountLogic), ScheduleFilterListPresenter {

    /**
     * Set by observeState and read by createRows and toggle; empty until then.
     */
    private var clubId = ""
    private var kind = ""

    override fun observeState(clubId: String, kind: String): Observable<List<ListRow>> {
        this.clubId = clubId
        this.kind = kind
        return editorLogic.observeModel(clubId).map { createRows(it) }.handleThreads()
    }

    private fun createRows(model: ScheduleFilterModel): List<ListRow> {
        val filter = model.filter
        return when (kind) {
            // The all row has an empty id and title and is checked when the all switch is on or
            // nothing is picked, so an empty pick reads as all. Sections follow the order in which
            // groupBy first meets them; a section row is checked when every workout in it is
            // picked, e.g. a and b picked out of a, b, c leaves the section unchecked.
            KIND_WORKOUTS -> listOf(ListRow("", "", filter.allWorkouts || filter.workoutIds.isEmpty())) +
                model.workouts.groupBy { it.sectionId }.flatMap { (sectionId, workouts) ->
                    listOf(ListRow(sectionId, workouts.first().sectionTitle,
                        !filter.allWorkouts && workouts.all { it.id in filter.workoutIds }, isSection = true)) +
                        workouts.map { ListRow(it.id, it.title, !filter.allWorkouts && it.id in filter.workoutIds) }
                }
            // Rooms, like trainers below, have no sections: the all row plus one row per item.
            KIND_ROOMS -> listOf(ListRow("", "", filter.allRooms || filter.roomIds.isEmpty())) +
                model.rooms.map { ListRow(it.id, it.title, !filter.allRooms && it.id in filter.roomIds) }
            else -> listOf(ListRow("", "", filter.allTrainers || filter.trainerIds.isEmpty())) +
                model.trainers.map { ListRow(it.id, it.title, !filter.allTrainers && it.id in filter.trainerIds) }
        }
    }

    override fun toggle(row: ListRow) {
        val editor = editorLogic.getEditor(clubId)
        // The all row turns the all flag on; any other row first turns it off, then sets that
        // item, or for a section all its workouts, to the opposite of its shown state.
        val change = when (kind) {
            KIND_WORKOUTS -> when {
                row.id.isEmpty() -> editor.setAllWorkouts(true)
                // concatWith subscribes to the second call only after the first completes, so the
                // item is set with the all flag already off.
                row.isSection -> editor.setAllWorkouts(false).concatWith(editor.setSectionWorkout(row.id, !row.isChecked))
                else -> editor.setAllWorkouts(false).concatWith(editor.setWorkout(row.id, !row.isChecked))
            }
            KIND_ROOMS -> if (row.id.isEmpty()) editor.setAllRooms(true)
                else editor.setAllRooms(false).concatWith(editor.setRoom(row.id, !row.isChecked))
            else -> if (row.id.isEmpty()) editor.setAllTrainers(true)
                else editor.setAllTrainers(false).concatWith(editor.setTrainer(row.id, !row.isChecked))
        }
        // The change result is not used; the rows here are rebuilt only from observeModel's
        // emissions.
        change.handleThreads().subscribe(PresenterRxObserver())
    }

    companion object {
        const val KIND_WORKOUTS = "workouts"
        const val KIND_ROOMS = "rooms"
        /**
         * Not matched by name in createRows or toggle; this kind reaches the trainer branch
         * through else.
         */
        const val KIND_INSTRUCTORS = "instructors"
    }
}
