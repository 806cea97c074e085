/*
 * setData reads AccountPinnedInfoArgs for the param id and turns them into one view model for the
 * view. A blank customer id gives the default model without reading settings; otherwise the
 * settings are read with getSettingsDbFirst and compared with the args.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.AccountPinnedInfoArgs
import com.elsanor.mobifitnessdemo.mvp.presenter.AccountTinyPinnablePresenter
import com.elsanor.mobifitnessdemo.mvp.view.AccountTinyPinnableView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.AccountShortPinnableViewModel
import rx.Observable

/** The account line: shown with the relative's name while paying for a relative, hidden for the signed-in customer. */
class AccountTinyPinnablePresenterImpl(
    accountLogic: AccountLogic,
    private val argsStorage: ArgsStorage
) : BaseAppPresenter<AccountTinyPinnableView>(accountLogic), AccountTinyPinnablePresenter {

    override fun setData(paramId: String) {
        argsStorage.getArgs(paramId, AccountPinnedInfoArgs())
            .flatMap { args ->
                if (args.customerId.isBlank()) {
                    Observable.just(AccountShortPinnableViewModel())
                } else {
                    // The flag is true when the args' customer differs from the settings' own
                    // customer id as text. The name comes from the relatives map, and an id
                    // missing from it gives an empty name.
                    accountLogic.getSettingsDbFirst().map { settings ->
                        AccountShortPinnableViewModel(args.customerId != settings.customer.id.toString(), settings.relatives[args.customerId]?.fullName.orEmpty())
                    }
                }
            }
            .handleThreads()
            .doOnNext { model -> runViewAction { view?.onDataLoaded(model) } }
            .subscribe(PresenterRxObserver())
    }
}
