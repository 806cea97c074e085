package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import rx.Observable

interface ScheduleFilterPartPresenter : Presenter<MvpView> {
    fun observeState(clubId: String): Observable<ScheduleFilterPartViewModel>
    fun clear()
}

interface ScheduleFilterInstructorPartPresenter : ScheduleFilterPartPresenter

interface ScheduleFilterRoomPartPresenter : ScheduleFilterPartPresenter

interface ScheduleFilterWorkoutPartPresenter : ScheduleFilterPartPresenter

interface ScheduleFilterTimeEditorPresenter : Presenter<MvpView> {
    fun observeState(clubId: String): Observable<ScheduleFilterViewModel.Time>
    fun updatePeriod(period: Int, checked: Boolean)
}

/** The checkable list of one kind ("workouts", "rooms", "instructors") of the club's filter. */
interface ScheduleFilterListPresenter : Presenter<MvpView> {
    fun observeState(clubId: String, kind: String): Observable<List<ScheduleFilterViewModel.ListRow>>
    fun toggle(row: ScheduleFilterViewModel.ListRow)
}
