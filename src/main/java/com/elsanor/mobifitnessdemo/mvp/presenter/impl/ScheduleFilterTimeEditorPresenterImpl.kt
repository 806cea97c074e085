/*
 * Shows and edits the day-interval part of one club's filter: observeState stores the club and
 * maps each editor model to its dayIntervals, and updatePeriod sets one period through that club's
 * editor, so observeState must run first.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTimeEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import rx.Observable

class ScheduleFilterTimeEditorPresenterImpl(accountLogic: AccountLogic, private val editorLogic: ScheduleFilterEditorLogic) :
    BaseAppPresenter<MvpView>(accountLogic), ScheduleFilterTimeEditorPresenter {

    private var clubId = ""

    override fun observeState(clubId: String): Observable<ScheduleFilterViewModel.Time> {
        this.clubId = clubId
        return editorLogic.observeModel(clubId).map { ScheduleFilterViewModel.Time(it.filter.dayIntervals) }.handleThreads()
    }

    override fun updatePeriod(period: Int, checked: Boolean) {
        // The editor call's result is dropped; the view updates from the model stream instead.
        editorLogic.getEditor(clubId).setDayInterval(period, checked).handleThreads().subscribe(PresenterRxObserver())
    }
}
