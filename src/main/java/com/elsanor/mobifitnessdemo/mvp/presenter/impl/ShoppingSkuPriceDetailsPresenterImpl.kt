/*
 * Shows one chosen price type of a SKU and buys it through the shared buy function, pushing each
 * model to the view. setData loads the stored args and the club's money format. Both the args and
 * the last shown model are kept, so setAgreementConfirmed and confirm depend on setData having
 * delivered.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.ShoppingSkuArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuPriceDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingSkuPriceDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingSkuPriceDetailsViewModel

class ShoppingSkuPriceDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val shoppingLogic: ShoppingLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage,
    private val countryLogic: CountryLogic
) : BaseAppPresenter<ShoppingSkuPriceDetailsView>(accountLogic), ShoppingSkuPriceDetailsPresenter {

    private var args = ShoppingSkuArgsDto()
    /**
     * Always the model last passed to the view, since show is the only place that sets it.
     */
    private var model = ShoppingSkuPriceDetailsViewModel()

    override fun setData(paramId: String) {
        argsStorage.getArgs(paramId, ShoppingSkuArgsDto())
            .flatMap { args -> countryLogic.getMoneyFormatForClub(args.sku.clubId.toString()).map { args to it } }
            .map { (args, moneyFormat) ->
                this.args = args
                // If no price type matches priceTypeId, id, title and description stay empty,
                // while price falls back to the SKU price.
                val priceType = args.sku.priceTypes?.firstOrNull { it.id == args.priceTypeId }
                ShoppingSkuPriceDetailsViewModel(
                    id = priceType?.id.orEmpty(),
                    title = priceType?.title.orEmpty(),
                    description = priceType?.description.orEmpty(),
                    price = args.price(),
                    moneyFormat = moneyFormat,
                    isLoading = false,
                    agreementUrl = args.sku.agreementUrl.orEmpty(),
                    agreementConfirmNeeded = args.sku.agreementConfirmNeeded
                ).withEnabled()
            }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<ShoppingSkuPriceDetailsViewModel>() {
                override fun onNext(o: ShoppingSkuPriceDetailsViewModel) = show(o)
            })
    }

    /**
     * Buying is enabled unless the agreement needs confirming and isn't confirmed yet.
     */
    private fun ShoppingSkuPriceDetailsViewModel.withEnabled() =
        copy(purchaseEnabled = !agreementConfirmNeeded || agreementConfirmed)

    private fun show(model: ShoppingSkuPriceDetailsViewModel) {
        this.model = model
        view?.onDataChanged(model)
    }

    override fun setAgreementConfirmed(confirmed: Boolean) = show(model.copy(agreementConfirmed = confirmed).withEnabled())

    override fun confirm() {
        if (!model.purchaseEnabled) return
        // Both a paid result reaching the handler and a free purchase end with finishWithSuccess.
        // A param id means the payment form must open first.
        buy(shoppingLogic, argsStorage, resultStorage, args, args.price(), null) { view?.finishWithSuccess() }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<String?>() {
                override fun onNext(o: String?) {
                    if (o != null) view?.navigateToPayment(o) else view?.finishWithSuccess()
                }
            })
    }
}
