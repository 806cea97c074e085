/*
 * ScheduleFilterPart presenter contract: observeState streams a club's ScheduleFilterPartViewModel
 * as an Observable, and clear takes no arguments.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel
import rx.Observable

interface ScheduleFilterPartPresenter : Presenter<MvpView> {
    fun observeState(clubId: String): Observable<ScheduleFilterPartViewModel>
    fun clear()
}
