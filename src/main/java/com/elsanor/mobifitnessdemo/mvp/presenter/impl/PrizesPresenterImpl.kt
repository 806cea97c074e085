/*
 * Shows the prize list, with each prize's cost set against the current points balance. It also
 * orders a prize and then reloads the list. Loading zips a settings load with the prize list, so
 * both must arrive before the view gets anything. An order notifies the view and then runs the
 * same load again, so the shortfalls reflect the balance after the order.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.api.models.Prize
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PrizesPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PrizesView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PrizeListViewModel
import rx.Observable

class PrizesPresenterImpl(accountLogic: AccountLogic) :
    BaseAppPresenter<PrizesView>(accountLogic), PrizesPresenter {

    /** The prizes, each with the points that the balance still lacks for it. */
    override fun loadSettings() {
        // zip pairs the first settings value with the first prize list; if either source fails,
        // nothing is shown and the error goes to the observer.
        Observable.zip(accountLogic.loadSettings(), accountLogic.getPrizes()) { settings: AccountSettings, prizes: List<Prize> ->
            PrizeListViewModel(prizes.map {
                // The shortfall is cost minus balance: a cost of 500 with a balance of 320 gives
                // 180. A zero or negative value means the balance already covers the prize.
                PrizeListViewModel.Item(it.id, it.title.orEmpty(), it.cost, it.cost - settings.pointsBalance, it.imageUrl.orEmpty())
            })
        }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<PrizeListViewModel>() {
                override fun onNext(o: PrizeListViewModel) {
                    runViewAction { view?.onDataLoaded(o) }
                }
            })
    }

    /** Orders the prize; the list then shows what the lower balance affords. */
    override fun sendForm(prizeId: Long) {
        accountLogic.orderPrize(prizeId)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<AccountSettings>() {
                override fun onNext(o: AccountSettings) {
                    runViewAction { view?.onFormSent() }
                    // The settings returned by the order are not used; the list is rebuilt from a
                    // fresh load of both settings and prizes.
                    loadSettings()
                }
            })
    }
}
