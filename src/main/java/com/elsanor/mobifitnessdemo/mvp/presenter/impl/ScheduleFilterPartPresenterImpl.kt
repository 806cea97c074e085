/*
 * Base for the per-kind filter rows: subclasses pass one function listing the picked titles and
 * one switching the kind back to all. observeState stores the club and maps each model to the
 * first title, the count and whether any is picked. clear uses the stored club, so observeState
 * must run first.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilterModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterPartPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterPartViewModel
import rx.Observable

/** A filter row of one kind: [picked] gives the titles of the picked ones, [clearAll] turns the kind's "all" switch on. */
abstract class ScheduleFilterPartPresenterImpl(
    accountLogic: AccountLogic,
    protected val editorLogic: ScheduleFilterEditorLogic,
    private val picked: (ScheduleFilterModel) -> List<String>,
    private val clearAll: (ScheduleFilterEditorLogic.ScheduleFilterEditor) -> Observable<Boolean>
) : BaseAppPresenter<MvpView>(accountLogic), ScheduleFilterPartPresenter {

    private var clubId = ""

    override fun observeState(clubId: String): Observable<ScheduleFilterPartViewModel> {
        this.clubId = clubId
        return editorLogic.observeModel(clubId)
            .map { model -> picked(model).let { ScheduleFilterPartViewModel(it.firstOrNull().orEmpty(), it.size, it.isNotEmpty()) } }
            .handleThreads()
    }

    override fun clear() {
        // The emitted Boolean is ignored; the row refreshes through observeState's stream.
        clearAll(editorLogic.getEditor(clubId)).handleThreads().subscribe(PresenterRxObserver())
    }
}
