/*
 * Holds the purchase step shared by the SKU presenters, plus the SKU details presenter. buy either
 * records a free purchase or stores payment form args and listens for the payment result. price
 * picks the amount from the chosen price type or from the SKU. The details presenter loads stored
 * args and keeps them for later actions. It exposes a state stream and a command stream, and it
 * gates buying on the agreement checkbox.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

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
import com.elsanor.mobifitnessdemo.mvp.model.dto.ShoppingSkuArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PurchaseRecipientViewModel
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
internal fun buy(
    shoppingLogic: ShoppingLogic,
    argsStorage: ArgsStorage,
    resultStorage: ResultStorage,
    args: ShoppingSkuArgsDto,
    price: BigDecimal,
    recipient: PurchaseRecipientViewModel.Input?,
    onPaid: () -> Unit
): Observable<String?> {
    // A blank priceTypeId falls back to the SKU itself, so the SKU id is what gets bought.
    val objectId = args.priceTypeId.ifBlank { args.sku.id }
    // signum is used rather than equals, which on BigDecimal also compares scale, so both 0 and
    // 0.00 count as free.
    if (price.signum() == 0) {
        return shoppingLogic.createPurchase(args.sku.clubId, objectId, recipient?.let { ShopRecipient(it.name, it.email, it.phone) })
            .map { null }
    }
    // A fresh random key ties this payment's result to this handler alone, so results of other
    // payments don't trigger onPaid.
    val resultKey = UUID.randomUUID().toString()
    // The handler is registered before the args are stored. Only a successful result unregisters
    // it and runs onPaid.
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

/**
 * Example: priceTypeId p2, with price types p1 at 100 and p2 at 150, gives 150. With no matching
 * type the SKU price is used, and with neither, zero, which buy treats as free.
 */
internal fun ShoppingSkuArgsDto.price(): BigDecimal =
    (sku.priceTypes?.firstOrNull { it.id == priceTypeId }?.price ?: sku.price)?.toBigDecimal() ?: BigDecimal.ZERO

class ShoppingSkuDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val shoppingLogic: ShoppingLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage,
    private val countryLogic: CountryLogic
) : BaseAppPresenter<MvpView>(accountLogic), ShoppingSkuDetailsPresenter {

    /**
     * Holds an empty model until observeState emits. selectSku and selectSkuAsGift read its
     * current value.
     */
    private val state = BehaviorSubject.create(SkuDetailsViewModel())
    private val commands = PublishSubject.create<Any>()
    /**
     * Replaced when the stored args load. Purchases and navigation use it, so observeState must
     * have delivered first.
     */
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
        // Having price types moves buying to the price-type screen, so both purchase actions are
        // disallowed. Gifting also needs the SKU's giftAllowed.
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
        // Example: an agreement that is needed but unconfirmed disables both buttons. Confirming
        // it, or not needing it, enables them.
        val enabled = !agreementConfirmNeeded || agreementConfirmed
        return copy(purchaseEnabled = enabled, purchaseAsGiftEnabled = enabled)
    }

    override fun setAgreementConfirmed(confirmed: Boolean) = state.update { it.copy(agreementConfirmed = confirmed).withEnabled() }

    override fun selectSku() {
        // Checks the enabled flag rather than purchaseAllowed, so here only the agreement state
        // stops the purchase.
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

    /**
     * Has no guard, so the price-type list opens whatever the agreement state is.
     */
    override fun selectPriceTypes() = openWithArgs("nav_price_types")

    /**
     * Stores the current args and navigates with the param id that putArgs returns. A failure goes
     * to commands as the error.
     */
    private fun openWithArgs(target: String) {
        argsStorage.putArgs(args).handleThreads()
            .subscribe({ commands.onNext(NavigationCommand(target, it)) }, { commands.onNext(it) })
    }
}
