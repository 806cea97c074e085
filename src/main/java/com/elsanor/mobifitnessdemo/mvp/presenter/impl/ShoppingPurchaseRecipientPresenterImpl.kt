/*
 * Drives a purchase-recipient form as two streams. One is state, a BehaviorSubject of the form
 * model; the other is commands, a PublishSubject carrying navigation commands and errors.
 * observeState loads the stored SKU args and the phone masks together, and it must run first,
 * because setCountryCode and selectPayment rely on the args and masks it saves.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.CountryPhoneMask
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.model.dto.NavigationCommand
import com.elsanor.mobifitnessdemo.mvp.model.dto.ShoppingSkuArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingPurchaseRecipientPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

class ShoppingPurchaseRecipientPresenterImpl(
    accountLogic: AccountLogic,
    private val shoppingLogic: ShoppingLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage
) : BaseAppPresenter<MvpView>(accountLogic), ShoppingPurchaseRecipientPresenter {

    /**
     * Starts in the loading state. As a BehaviorSubject, it replays the latest model to each new
     * subscriber.
     */
    private val state = BehaviorSubject.create(PurchaseRecipientViewModel(isLoading = true))
    /**
     * Items are either a NavigationCommand or a Throwable. A PublishSubject drops them while
     * nobody is subscribed.
     */
    private val commands = PublishSubject.create<Any>()
    private var args = ShoppingSkuArgsDto()
    private var masks = emptyList<CountryPhoneMask>()

    override fun observeState(paramId: String): Observable<PurchaseRecipientViewModel> {
        Observable.zip(argsStorage.getArgs(paramId, ShoppingSkuArgsDto()), shoppingLogic.getPhoneMasks()) { args, masks ->
            this.args = args
            this.masks = masks
            // The first mask, if any, is the initial phone mask. With no masks, the mask is empty.
            PurchaseRecipientViewModel(phoneMask = masks.firstOrNull()?.mask.orEmpty())
        }.handleThreads().subscribe({ state.onNext(it) }, { commands.onNext(it) })
        return state
    }

    override fun observeCommands(): Observable<Any> = commands

    override fun setCountryCode(isoCode: String) {
        // An unknown ISO code, or one set before the masks load, leaves the state unchanged.
        masks.firstOrNull { it.isoCode == isoCode }?.let { mask -> state.update { it.copy(phoneMask = mask.mask) } }
    }

    override fun selectPayment(input: PurchaseRecipientViewModel.Input) {
        state.update { it.copy(isLoading = true) }
        buy(shoppingLogic, argsStorage, resultStorage, args, args.price(), input) {
            commands.onNext(NavigationCommand("nav_finish_success"))
        }.handleThreads().subscribe({ paramId ->
            state.update { it.copy(isLoading = false) }
            // A null param id means a free purchase was already made, so the flow finishes.
            // Otherwise the payment form opens with that id.
            commands.onNext(paramId?.let { NavigationCommand("nav_payment", it) } ?: NavigationCommand("nav_finish_success"))
        }, { e ->
            state.update { it.copy(isLoading = false) }
            commands.onNext(e)
        })
    }
}
