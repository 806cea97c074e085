/*
 * Fetches the customer's points history on request and hands the list to the view.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.database.PointsHistory
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsHistoryPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PointsHistoryView

class PointsHistoryPresenterImpl(accountLogic: AccountLogic) :
    BaseAppPresenter<PointsHistoryView>(accountLogic), PointsHistoryPresenter {

    override fun loadData() {
        accountLogic.getPointsHistory()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<List<PointsHistory>>() {
                override fun onNext(o: List<PointsHistory>) {
                    // An empty history is passed on as it is; errors fall to the default handling
                    // of PresenterRxObserver.
                    runViewAction { view?.onHistoryLoaded(o) }
                }
            })
    }
}
