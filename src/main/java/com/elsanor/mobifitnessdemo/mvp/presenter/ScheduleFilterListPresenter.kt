package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import rx.Observable

/** The checkable list of one kind ("workouts", "rooms", "instructors") of the club's filter. */
interface ScheduleFilterListPresenter : Presenter<MvpView> {
    fun observeState(clubId: String, kind: String): Observable<List<ScheduleFilterViewModel.ListRow>>
    /**
     * toggle takes a row from the list that observeState emitted for the same club and kind.
     */
    fun toggle(row: ScheduleFilterViewModel.ListRow)
}
