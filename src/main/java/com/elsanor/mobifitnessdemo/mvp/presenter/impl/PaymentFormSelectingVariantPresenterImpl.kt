/*
 * Lets the user choose how to pay by turning the current payment model into one selectable entry
 * per payment type, then records the choice. setData loads the screen's arguments by id, puts a
 * cancel result under the caller's key and publishes pinned customer info. It then builds the
 * entries from the first emitted model into a BehaviorSubject that feeds the view only while it is
 * attached. Picking an "account" entry with several options opens a nested deposit picker whose
 * result returns through resultStorage under a fixed key; any other pick is confirmed through
 * paymentLogic and finishes with success.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.AccountPinnedInfoArgs
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentTypeSelectingArgs
import com.elsanor.mobifitnessdemo.mvp.model.dto.ResultDto
import com.elsanor.mobifitnessdemo.mvp.pinnable.PinnableInfo
import com.elsanor.mobifitnessdemo.mvp.pinnable.PinnableInfoSender
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormSelectingVariantPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormSelectingVariantView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormSelectingVariantViewModel
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject

class PaymentFormSelectingVariantPresenterImpl(
    accountLogic: AccountLogic,
    private val paymentLogic: PaymentLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage,
    private val pinnableInfoSender: PinnableInfoSender
) : BaseAppPresenter<PaymentFormSelectingVariantView>(accountLogic),
    PaymentFormSelectingVariantPresenter {
    /**
     * Guards setData against reloading for the same id; because it starts empty, a first call with
     * an empty id returns without loading anything.
     */
    private var paramId: String = ""
    private var args: PaymentTypeSelectingArgs = PaymentTypeSelectingArgs()
    private var selectedVariantId: String = ""

    /**
     * Holds the latest view model so a view that attaches later still receives the current state,
     * not just later changes.
     */
    private val viewModelSubject: BehaviorSubject<PaymentFormSelectingVariantViewModel> =
        BehaviorSubject.create(PaymentFormSelectingVariantViewModel())
    private var viewModelSubscription: Subscription? = null

    /**
     * Fixed key under which the nested deposit picker reports back; the handler for it exists only
     * between attach and detach.
     */
    private val selectDepositResultKey: String = "payment-form-selecting-variant-selecting-deposit"

    /**
     * Types whose single-payment variants must cover the amount and whose multi-option entries
     * open the nested picker.
     */
    private val depositAvailableTypes: List<String> = listOf("account")

    /**
     * Types missing from this map get Int.MAX_VALUE in getSortOrder and so sort after all listed
     * ones.
     */
    private val typesSortOrderMap: Map<String, Int> = mapOf(
        "bonus" to 1,
        "account" to 2,
        "card" to 3,
        "debt" to 4
    )

    override fun setData(paramId: String) {
        if (this.paramId == paramId) {
            return
        }
        this.paramId = paramId
        this.args = PaymentTypeSelectingArgs()

        // The cancel result is stored before anything loads, so the caller finds a cancel if the
        // screen closes without a choice; finishWithSuccess later puts a success under the same
        // key.
        argsStorage.getArgs(paramId, PaymentTypeSelectingArgs())
            .doOnNext {
                args = it
                if (args.resultKey.isNotBlank()) {
                    resultStorage.putResult(args.resultKey, ResultDto.cancel())
                }
            }
            .doOnNext { putCustomerInfo() }
            .flatMap { loadData() }
            .doOnSubscribe { viewModelSubject.update { it.copy(loadingData = true) } }
            .doOnUnsubscribe { viewModelSubject.update { it.copy(loadingData = false) } }
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }

    private fun putCustomerInfo() {
        if (args.customerId.isBlank()) {
            return
        }
        val infoArgs = AccountPinnedInfoArgs(args.customerId, "shop")
        pinnableInfoSender.put(PinnableInfo("pinnable_account_info", infoArgs))
    }

    /**
     * first() takes only the model current at load time, so later model changes do not rebuild the
     * list.
     */
    private fun loadData(): Observable<Boolean> {
        return paymentLogic.observeModel()
            .first()
            .map { model ->
                updateViewModel(model)
            }
    }

    private fun updateViewModel(model: PaymentModel): Boolean {
        viewModelSubject.update {
            it.copy(
                selectedId = args.selectedItemId,
                variants = createVariants(model),
                moneyFormat = model.moneyFormat
            )
        }
        return true
    }

    /**
     * Variants with no payments are dropped, and the rest are grouped by the type of their first
     * payment, so two variants starting with a "card" payment collapse into a single "card" entry.
     */
    private fun createVariants(model: PaymentModel): List<PaymentFormSelectingVariantViewModel.Variant> {
        return model.paymentsTypes.values
            .asSequence()
            .filter { it.payments.isNotEmpty() }
            .groupBy { it.payments.first().type }
            .map { (type, variants) ->
                createVariant(type, variants, model.args.amount)
            }
            .sortedBy { getSortOrder(it) }
            .toList()
    }

    private fun createVariant(
        type: String,
        items: List<PaymentModel.Variant>,
        amount: Number
    ): PaymentFormSelectingVariantViewModel.Variant {
        // Example: type "account", amount 500, variants A (one account payment of 300) and B (one
        // of 800) leave only B, giving id B, hasMany false, availableAmount 800, enabled true;
        // with no survivors the id is empty and enabled is false.
        val availableVariants = getAvailableVariants(type, items, amount)
        val id = availableVariants.firstOrNull()?.id.orEmpty()
        val hasMany = availableVariants.size > 1
        // With several options no single amount applies, so 0 is shown instead.
        val availableAmount = if (hasMany) {
            0
        } else {
            availableVariants.flatMap { it.payments }.firstOrNull()?.amount ?: 0
        }
        val enabled = availableVariants.isNotEmpty()
        return PaymentFormSelectingVariantViewModel.Variant(
            id,
            type,
            hasMany,
            availableAmount,
            enabled
        )
    }

    // For deposit types, a single-payment variant is only offered when it covers the amount
    private fun getAvailableVariants(
        type: String,
        items: List<PaymentModel.Variant>,
        amount: Number
    ): List<PaymentModel.Variant> {
        // Variants with more than one payment always pass; a single-payment variant passes only if
        // one of its payments has this type and is at least the amount, compared as doubles.
        return if (depositAvailableTypes.contains(type)) {
            items.filter { variant ->
                if (variant.payments.size > 1) {
                    true
                } else {
                    variant.payments.any { it.type == type && it.amount.toDouble() >= amount.toDouble() }
                }
            }
        } else {
            items
        }
    }

    private fun getSortOrder(variant: PaymentFormSelectingVariantViewModel.Variant): Int {
        return typesSortOrderMap.getOrElse(variant.type) { Int.MAX_VALUE }
    }

    /**
     * The id is recorded even when it matches no entry or a disabled one.
     */
    override fun selectVariant(variantId: String) {
        selectedVariantId = variantId
        val variant = viewModelSubject.value.variants.find { it.id == variantId }
        if (variant == null) {
            return
        }
        if (!variant.enabled) {
            return
        }
        // Only a deposit-type entry with several options leads to the nested picker; everything
        // else is confirmed directly with its first available variant's id.
        if (variant.hasMany && depositAvailableTypes.contains(variant.type)) {
            selectDeposit()
        } else {
            confirmSelectedVariant(variantId)
        }
    }

    private fun selectDeposit() {
        val depositArgs = PaymentTypeSelectingArgs(
            customerId = args.customerId,
            resultKey = selectDepositResultKey
        )
        // putArgs emits the id under which the nested picker can read these arguments, and that id
        // is passed to the navigation call.
        argsStorage.putArgs(depositArgs)
            .handleThreads()
            .doOnNext { paramId ->
                runViewAction {
                    view?.navigateToSelectingDeposit(paramId)
                }
            }
            .subscribe(PresenterRxObserver())
    }

    private fun confirmSelectedVariant(variantId: String) {
        // Success is reported only after selectVariant emits; if it never emits, the screen stays
        // open.
        paymentLogic.selectVariant(variantId)
            .doOnNext { finishWithSuccess() }
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }

    fun finishWithSuccess() {
        if (args.resultKey.isNotBlank()) {
            resultStorage.putResult(args.resultKey, ResultDto.success("success"))
        }
        // Routing through handleThreads places the view call on the threads it applies rather than
        // calling the view straight from the caller's thread.
        Observable.just(true)
            .handleThreads()
            .doOnNext { runViewAction { view?.finishWithResult(true) } }
            .subscribe(PresenterRxObserver())
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Stops view updates so a detached view is not called; the subject keeps its state for the
        // next attach.
        viewModelSubscription?.unsubscribe()
        viewModelSubscription = null
        resultStorage.unsubscribe(selectDepositResultKey)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // The 50 ms debounce merges quick successive updates, such as the loading flag and the new
        // variants, into one render.
        viewModelSubscription = viewModelSubject.debounce(50, TimeUnit.MILLISECONDS)
            .handleThreads()
            .subscribe {
                view?.onDataChanged(it)
            }
        // Registered on every attach and removed on every detach, so a deposit result arriving
        // while detached is not handled here.
        val handler = ResultStorage.Handler(selectDepositResultKey, ::handleSelectionDeposit)
        resultStorage.subscribe(handler)
    }

    private fun handleSelectionDeposit(dto: ResultDto<*>) {
        // A non-success result from the deposit picker is ignored, leaving this screen open for
        // another choice.
        if (dto.isSuccess) {
            finishWithSuccess()
        }
    }
}
