/*
 * Drives the salon booking screen: loads the salon, after switching club when one is given, then
 * the user's past and upcoming records, and renders both with the booking draft held in
 * SalonRecordingLogic. salon and history are cached here, and update() rebuilds the whole view
 * model from them plus the draft, so each step that changes one of them calls update(). Service,
 * staff and record creation go through the logic's draft; after a record is created the history is
 * loaded again.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.SalonInfo
import com.elsanor.mobifitnessdemo.api.models.SalonRecord
import com.elsanor.mobifitnessdemo.api.models.SalonStaff
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordPresenter
import com.elsanor.mobifitnessdemo.mvp.view.SalonRecordView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordHistoryViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel
import org.joda.time.DateTime
import rx.Observable

class SalonRecordPresenterImpl(
    accountLogic: AccountLogic,
    private val salonRecordingLogic: SalonRecordingLogic
) : BaseAppPresenter<SalonRecordView>(accountLogic), SalonRecordPresenter {

    /**
     * Empty until loadData's salon arrives; setService indexes its services and loadRecords takes
     * its currency.
     */
    private var salon = SalonInfo()
    /**
     * Starts as loading, so an update() before the records arrive shows the history as loading
     * rather than empty.
     */
    private var history = SalonRecordHistoryViewModel(isLoading = true)

    /**
     * With a club id the club is set first and the salon is read after it; without one, just(Unit)
     * lets getSalon run against the club the logic already holds.
     */
    override fun loadData(clubId: String?) {
        (clubId?.let { salonRecordingLogic.setClub(it) } ?: Observable.just(Unit))
            .flatMap { salonRecordingLogic.getSalon() }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<SalonInfo>() {
                override fun onNext(o: SalonInfo) {
                    salon = o
                    // The salon is shown first and records load after it, because loadRecords
                    // needs the salon's currency for the money format.
                    update()
                    loadRecords()
                }
            })
    }

    private fun loadRecords() {
        // A guest gets an empty, non-loading history instead of a records request.
        if (!accountLogic.isLoggedIn()) {
            history = SalonRecordHistoryViewModel()
            update()
            return
        }
        // Null when the salon has no currency; the history then carries no money format.
        val moneyFormat = salon.currency?.let { MoneyFormat(it) }
        salonRecordingLogic.getRecords()
            .map { it.toHistory(moneyFormat) }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<SalonRecordHistoryViewModel>() {
                override fun onNext(o: SalonRecordHistoryViewModel) {
                    history = o
                    update()
                }
            })
    }

    override fun setService(position: Int) {
        // An out-of-range position is ignored: getOrNull yields null, so nothing is set or
        // redrawn.
        salon.services.getOrNull(position)?.let {
            salonRecordingLogic.setService(it)
            update()
        }
    }

    override fun chooseStaff() {
        salonRecordingLogic.getStaffList()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<List<SalonStaff>>() {
                override fun onNext(o: List<SalonStaff>) {
                    view?.showStaffList(o)
                }
            })
    }

    override fun setStaff(staffId: String) {
        // update() runs after setStaff emits, so the staff name read from the draft is the new
        // one.
        salonRecordingLogic.setStaff(staffId)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Unit>() {
                override fun onNext(o: Unit) {
                    update()
                }
            })
    }

    override fun update() {
        val draft = salonRecordingLogic.draft
        // Service, staff name and slot come from the draft, so each is null until chosen.
        view?.onDataLoaded(SalonRecordViewModel(salon.services, draft.service, draft.staff?.name, draft.slot, history))
    }

    override fun confirm() {
        salonRecordingLogic.createRecord()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<SalonRecord>() {
                override fun onNext(o: SalonRecord) {
                    // update() redraws the draft as createRecord left it; loadRecords then brings
                    // the new record into the history.
                    update()
                    loadRecords()
                }
            })
    }

    private fun List<SalonRecord>.toHistory(moneyFormat: MoneyFormat?): SalonRecordHistoryViewModel {
        // One now is taken for all records, so each record falls into exactly one of the two
        // lists.
        val now = DateTime.now()
        // DateTime.parse reads ISO-8601 text; a start it cannot parse throws inside the Rx map,
        // and the error reaches the observer.
        val items = map { SalonRecordHistoryViewModel.Item(it.id, it.staffName, it.services, it.price, it.duration, DateTime.parse(it.start)) }
        // Example with now at 10:00: starts 08:00 and 09:00 go to itemsPast as 09:00, 08:00,
        // newest first; 10:00 and 11:00 go to itemsUpcoming as 10:00, 11:00, since a start equal
        // to now is not before it.
        return SalonRecordHistoryViewModel(
            itemsPast = items.filter { it.start.isBefore(now) }.sortedByDescending { it.start },
            itemsUpcoming = items.filterNot { it.start.isBefore(now) }.sortedBy { it.start },
            moneyFormat = moneyFormat
        )
    }
}
