/*
 * Loads the points info list on request and passes it to the view through runViewAction.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.database.PointsInfo
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsHelpPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PointsHelpView

class PointsHelpPresenterImpl(accountLogic: AccountLogic) :
    BaseAppPresenter<PointsHelpView>(accountLogic), PointsHelpPresenter {

    override fun loadData() {
        // handleThreads is not applied here as in the other loads, so the list arrives on whatever
        // scheduler getPointsInfo emits on.
        accountLogic.getPointsInfo().subscribe(object : PresenterRxObserver<List<PointsInfo>>() {
            override fun onNext(o: List<PointsInfo>) {
                runViewAction { view?.onDataLoaded(o) }
            }
        })
    }
}
