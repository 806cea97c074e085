/*
 * Heads the filter screen for one club: shows the club title and whether the edited filter differs
 * from ScheduleFilter.EMPTY, and saves or resets the edit. The title comes from the club list,
 * where an error yields an empty title instead of failing the stream. save and reset use the club
 * stored by observeState, so it must run first.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleFilterView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import rx.Observable

class ScheduleFilterPresenterImpl(
    accountLogic: AccountLogic,
    private val editorLogic: ScheduleFilterEditorLogic,
    private val clubLogic: ClubLogic,
    private val schedulePrefs: SchedulePrefs
) : BaseAppPresenter<ScheduleFilterView>(accountLogic), ScheduleFilterPresenter {

    private var clubId = ""

    /** The edits are kept per club; a screen of another uuid than the last one starts over from the saved filter. */
    override fun observeState(clubId: String, viewUuid: String): Observable<ScheduleFilterViewModel.HeadInfo> {
        this.clubId = clubId
        // The same uuid skips cancelChanges; a new uuid is written only after cancelChanges emits,
        // so a failed cancel leaves the old uuid in place.
        val start = if (schedulePrefs.filterEditUuid == viewUuid) Observable.just(true)
        else editorLogic.cancelChanges(clubId).doOnNext { schedulePrefs.filterEditUuid = viewUuid }
        val clubTitle = clubLogic.getClubs(null)
            .map { clubs -> clubs.firstOrNull { it.id.toString() == clubId }?.title.orEmpty() }
            .onErrorReturn { "" }
        // combineLatest emits once both the model and the title have arrived, then again whenever
        // either emits.
        return start.flatMap { Observable.combineLatest(editorLogic.observeModel(clubId), clubTitle) { model, title ->
            ScheduleFilterViewModel.HeadInfo(title, model.filter != ScheduleFilter.EMPTY)
        } }.handleThreads()
    }

    override fun save() {
        editorLogic.applyFilter(clubId)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Boolean>() {
                override fun onNext(o: Boolean) {
                    // The view is told only once applyFilter emits; the Boolean value is not
                    // checked.
                    view?.onSaveSuccess()
                }
            })
    }

    override fun reset() {
        editorLogic.resetFilter(clubId).handleThreads().subscribe(PresenterRxObserver())
    }
}
