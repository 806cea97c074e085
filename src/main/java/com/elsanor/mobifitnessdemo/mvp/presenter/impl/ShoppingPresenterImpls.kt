package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.CountryPhoneMask
import com.elsanor.mobifitnessdemo.api.models.ShopRecipient
import com.elsanor.mobifitnessdemo.api.models.ShopSku
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.model.dto.NavigationCommand
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentFormArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.ShoppingListArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.ShoppingSkuArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingListPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingPurchaseRecipientPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuPriceDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingListView
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingSkuPriceDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingListItem
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingSkuPriceDetailsViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SkuDetailsViewModel
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import java.math.BigDecimal
import java.util.UUID

/**
 * Buys the product (or its price type [objectId]): a free one at once (null), else the param id of the payment
 * form's args; [onPaid] runs when that payment succeeds.
 */
private fun buy(
    shoppingLogic: ShoppingLogic,
    argsStorage: ArgsStorage,
    resultStorage: ResultStorage,
    args: ShoppingSkuArgsDto,
    price: BigDecimal,
    recipient: PurchaseRecipientViewModel.Input?,
    onPaid: () -> Unit
): Observable<String?> {
    val objectId = args.priceTypeId.ifBlank { args.sku.id }
    if (price.signum() == 0) {
        return shoppingLogic.createPurchase(args.sku.clubId, objectId, recipient?.let { ShopRecipient(it.name, it.email, it.phone) })
            .map { null }
    }
    val resultKey = UUID.randomUUID().toString()
    resultStorage.subscribe(ResultStorage.Handler(resultKey) { result ->
        if (result.isSuccess) {
            resultStorage.unsubscribe(resultKey)
            onPaid()
        }
    })
    return argsStorage.putArgs(
        PaymentFormArgsDto(
            clubId = args.sku.clubId.toString(),
            flow = "shop",
            objectIds = listOf(objectId),
            paymentAmount = price,
            purchaseRecipient = recipient?.let { PaymentFormArgsDto.PurchaseRecipient(it.name, it.phone, it.email) }
                ?: PaymentFormArgsDto.PurchaseRecipient(),
            resultKey = resultKey
        )
    ).map { it }
}

private fun ShoppingSkuArgsDto.price(): BigDecimal =
    (sku.priceTypes?.firstOrNull { it.id == priceTypeId }?.price ?: sku.price)?.toBigDecimal() ?: BigDecimal.ZERO

class ShoppingSkuDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val shoppingLogic: ShoppingLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage,
    private val countryLogic: CountryLogic
) : BaseAppPresenter<MvpView>(accountLogic), ShoppingSkuDetailsPresenter {

    private val state = BehaviorSubject.create(SkuDetailsViewModel())
    private val commands = PublishSubject.create<Any>()
    private var args = ShoppingSkuArgsDto()

    override fun observeState(paramId: String): Observable<SkuDetailsViewModel> {
        argsStorage.getArgs(paramId, ShoppingSkuArgsDto())
            .flatMap { args = it; countryLogic.getMoneyFormatForClub(it.sku.clubId.toString()).map { format -> model(it.sku, format) } }
            .handleThreads()
            .subscribe({ state.onNext(it) }, { commands.onNext(it) })
        return state
    }

    override fun observeCommands(): Observable<Any> = commands

    private fun model(sku: ShopSku, moneyFormat: MoneyFormat): SkuDetailsViewModel {
        val hasPriceTypes = !sku.priceTypes.isNullOrEmpty()
        return SkuDetailsViewModel(
            title = sku.title,
            description = sku.description.orEmpty(),
            restriction = sku.restriction.orEmpty(),
            price = sku.price?.toBigDecimal() ?: BigDecimal.ZERO,
            moneyFormat = moneyFormat,
            hasPriceTypes = hasPriceTypes,
            purchaseAllowed = !hasPriceTypes,
            purchaseAsGiftAllowed = !hasPriceTypes && sku.giftAllowed,
            isLoading = false,
            agreementUrl = sku.agreementUrl.orEmpty(),
            agreementConfirmNeeded = sku.agreementConfirmNeeded
        ).withEnabled()
    }

    private fun SkuDetailsViewModel.withEnabled(): SkuDetailsViewModel {
        val enabled = !agreementConfirmNeeded || agreementConfirmed
        return copy(purchaseEnabled = enabled, purchaseAsGiftEnabled = enabled)
    }

    override fun setAgreementConfirmed(confirmed: Boolean) = state.update { it.copy(agreementConfirmed = confirmed).withEnabled() }

    override fun selectSku() {
        if (!state.value.purchaseEnabled) return
        buy(shoppingLogic, argsStorage, resultStorage, args, args.price(), null) {
            commands.onNext(NavigationCommand("nav_success_finish"))
        }.handleThreads().subscribe({ paramId ->
            commands.onNext(paramId?.let { NavigationCommand("nav_payment", it) } ?: NavigationCommand("nav_success_finish"))
        }, { commands.onNext(it) })
    }

    override fun selectSkuAsGift() {
        if (!state.value.purchaseAsGiftEnabled) return
        openWithArgs("nav_gift_certificate")
    }

    override fun selectPriceTypes() = openWithArgs("nav_price_types")

    private fun openWithArgs(target: String) {
        argsStorage.putArgs(args).handleThreads()
            .subscribe({ commands.onNext(NavigationCommand(target, it)) }, { commands.onNext(it) })
    }
}

class ShoppingSkuPriceDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val shoppingLogic: ShoppingLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage,
    private val countryLogic: CountryLogic
) : BaseAppPresenter<ShoppingSkuPriceDetailsView>(accountLogic), ShoppingSkuPriceDetailsPresenter {

    private var args = ShoppingSkuArgsDto()
    private var model = ShoppingSkuPriceDetailsViewModel()

    override fun setData(paramId: String) {
        argsStorage.getArgs(paramId, ShoppingSkuArgsDto())
            .flatMap { args -> countryLogic.getMoneyFormatForClub(args.sku.clubId.toString()).map { args to it } }
            .map { (args, moneyFormat) ->
                this.args = args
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

    private fun ShoppingSkuPriceDetailsViewModel.withEnabled() =
        copy(purchaseEnabled = !agreementConfirmNeeded || agreementConfirmed)

    private fun show(model: ShoppingSkuPriceDetailsViewModel) {
        this.model = model
        view?.onDataChanged(model)
    }

    override fun setAgreementConfirmed(confirmed: Boolean) = show(model.copy(agreementConfirmed = confirmed).withEnabled())

    override fun confirm() {
        if (!model.purchaseEnabled) return
        buy(shoppingLogic, argsStorage, resultStorage, args, args.price(), null) { view?.finishWithSuccess() }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<String?>() {
                override fun onNext(o: String?) {
                    if (o != null) view?.navigateToPayment(o) else view?.finishWithSuccess()
                }
            })
    }
}

class ShoppingPurchaseRecipientPresenterImpl(
    accountLogic: AccountLogic,
    private val shoppingLogic: ShoppingLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage
) : BaseAppPresenter<MvpView>(accountLogic), ShoppingPurchaseRecipientPresenter {

    private val state = BehaviorSubject.create(PurchaseRecipientViewModel(isLoading = true))
    private val commands = PublishSubject.create<Any>()
    private var args = ShoppingSkuArgsDto()
    private var masks = emptyList<CountryPhoneMask>()

    override fun observeState(paramId: String): Observable<PurchaseRecipientViewModel> {
        Observable.zip(argsStorage.getArgs(paramId, ShoppingSkuArgsDto()), shoppingLogic.getPhoneMasks()) { args, masks ->
            this.args = args
            this.masks = masks
            PurchaseRecipientViewModel(phoneMask = masks.firstOrNull()?.mask.orEmpty())
        }.handleThreads().subscribe({ state.onNext(it) }, { commands.onNext(it) })
        return state
    }

    override fun observeCommands(): Observable<Any> = commands

    override fun setCountryCode(isoCode: String) {
        masks.firstOrNull { it.isoCode == isoCode }?.let { mask -> state.update { it.copy(phoneMask = mask.mask) } }
    }

    override fun selectPayment(input: PurchaseRecipientViewModel.Input) {
        state.update { it.copy(isLoading = true) }
        buy(shoppingLogic, argsStorage, resultStorage, args, args.price(), input) {
            commands.onNext(NavigationCommand("nav_finish_success"))
        }.handleThreads().subscribe({ paramId ->
            state.update { it.copy(isLoading = false) }
            commands.onNext(paramId?.let { NavigationCommand("nav_payment", it) } ?: NavigationCommand("nav_finish_success"))
        }, { e ->
            state.update { it.copy(isLoading = false) }
            commands.onNext(e)
        })
    }
}

class ShoppingListPresenterImpl(
    accountLogic: AccountLogic,
    private val shoppingLogic: ShoppingLogic,
    private val argsStorage: ArgsStorage,
    private val countryLogic: CountryLogic
) : BaseAppPresenter<ShoppingListView>(accountLogic), ShoppingListPresenter {

    private var skus = emptyList<ShopSku>()
    private var skuArgs = ShoppingSkuArgsDto()

    override fun loadItems(paramId: String, priceTypes: Boolean) {
        val items = if (priceTypes) {
            argsStorage.getArgs(paramId, ShoppingSkuArgsDto()).flatMap { args ->
                skuArgs = args
                countryLogic.getMoneyFormatForClub(args.sku.clubId.toString())
                    .map { format -> args.sku.priceTypes.orEmpty().map { ShoppingListItem(it.title, priceText(it.price, format)) } }
            }
        } else {
            argsStorage.getArgs(paramId, ShoppingListArgsDto()).flatMap { args ->
                Observable.zip(
                    shoppingLogic.getSkus(args.clubId).map { all -> all.filter { args.skuIds.isEmpty() || it.id in args.skuIds } },
                    countryLogic.getMoneyFormatForClub(args.clubId.toString())
                ) { list, format ->
                    skus = list
                    list.map { ShoppingListItem(it.title, priceText(it.price, format)) }
                }
            }
        }
        items.handleThreads().subscribe(object : PresenterRxObserver<List<ShoppingListItem>>() {
            override fun onNext(o: List<ShoppingListItem>) {
                view?.onItemsLoaded(o)
            }
        })
    }

    private fun priceText(price: String?, moneyFormat: MoneyFormat) = price?.let { moneyFormat.format(it.toBigDecimal()) }.orEmpty()

    override fun selectItem(position: Int) {
        val args = if (skus.isNotEmpty()) ShoppingSkuArgsDto(skus[position])
        else skuArgs.copy(priceTypeId = skuArgs.sku.priceTypes.orEmpty()[position].id)
        argsStorage.putArgs(args).handleThreads().subscribe(object : PresenterRxObserver<String>() {
            override fun onNext(o: String) {
                view?.openDetails(o)
            }
        })
    }
}
