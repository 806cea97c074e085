/*
 * Time part of the schedule filter presenter contract: observeState streams a club's Time state,
 * and updatePeriod checks or unchecks one period.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import rx.Observable

interface ScheduleFilterTimeEditorPresenter : Presenter<MvpView> {
    fun observeState(clubId: String): Observable<ScheduleFilterViewModel.Time>
    fun updatePeriod(period: Int, checked: Boolean)
}
