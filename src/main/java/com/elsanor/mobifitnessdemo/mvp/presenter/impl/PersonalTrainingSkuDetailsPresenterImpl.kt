/*
 * getData loads the services of the draft's club together with that club's money format, builds
 * the view model of the one with the given id and keeps it for selectSku. selectSku writes that
 * service into the draft held by PersonalTrainingLogic and tells the view.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingSku
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSkuDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSkuDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import rx.Observable

/** A service of the draft's club; Select makes it the draft's service, and a changed service drops trainer and time. */
class PersonalTrainingSkuDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val personalTrainingLogic: PersonalTrainingLogic,
    private val countryLogic: CountryLogic
) :
    BaseAppPresenter<PersonalTrainingSkuDetailsView>(accountLogic), PersonalTrainingSkuDetailsPresenter {

    private var sku: PersonalTrainingViewModel.Sku? = null

    override fun getData(id: String) {
        val clubId = personalTrainingLogic.getDraft().club?.id ?: 0
        // zip waits for both sources and pairs their first items, so the price is formatted in the
        // club's format. first throws when no service has the id, so onNext is not called.
        Observable.zip(personalTrainingLogic.getSkus(clubId), countryLogic.getMoneyFormatForClub(clubId.toString())) { skus, format ->
            skus.first { it.id == id }.toViewModel(format)
        }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<PersonalTrainingViewModel.Sku>() {
                override fun onNext(o: PersonalTrainingViewModel.Sku) {
                    sku = o
                    view?.onDataLoaded(o)
                }
            })
    }

    override fun selectSku(id: String) {
        // Only the loaded service with the same id can be selected; otherwise nothing happens.
        val sku = sku?.takeIf { it.id == id } ?: return
        // Reselecting the draft's own service keeps its trainer and time.
        personalTrainingLogic.updateDraft { if (it.sku?.id == id) it else it.copy(sku = sku, instructor = null, slot = null) }
        view?.onSkuSelected()
    }

    private fun PersonalTrainingSku.toViewModel(moneyFormat: MoneyFormat) =
        PersonalTrainingViewModel.Sku(id, title, moneyFormat.format(price), description)
}
