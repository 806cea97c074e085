/*
 * Drives a payment form screen: it loads a payment model for arguments stored under a parameter
 * id, sends the user to pick a payment variant when none is chosen, then splits the price across
 * bonus, deposit account and card fields and submits the payment. All screen state flows through
 * one behavior subject of view models, which is debounced and pushed to the view while it is
 * attached. A separate cached payment model holds the server side of the payment (variant,
 * transaction id and status) and is the source for submission and status checks. Answers from the
 * variant picker and promo code screens come back through result storage under two fixed keys, and
 * the outcome for the caller is written under the caller's result key.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.android.integration.PaymentManager
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.AccountPinnedInfoArgs
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentFormArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentTypeSelectingArgs
import com.elsanor.mobifitnessdemo.mvp.model.dto.PromoCodeArgs
import com.elsanor.mobifitnessdemo.mvp.model.dto.ResultDto
import com.elsanor.mobifitnessdemo.mvp.pinnable.PinnableInfo
import com.elsanor.mobifitnessdemo.mvp.pinnable.PinnableInfoSender
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel
import java.math.RoundingMode
import java.util.Locale
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject

class PaymentFormPresenterImpl(
    accountLogic: AccountLogic,
    private val paymentLogic: PaymentLogic,
    private val franchisePrefs: FranchisePrefs,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage,
    private val pinnableInfoSender: PinnableInfoSender
) : BaseAppPresenter<PaymentFormView>(accountLogic),
    PaymentFormPresenter {

    companion object {
        /**
         * Statuses after which no further server status check is made; anything else, including
         * "send_to_club_system", leads to a status query.
         */
        private val TERMINAL_PAYMENT_STATUSES = listOf("club_system_cancel", "bank_cancel", "is_paid")
    }

    /**
     * Starts empty, so a call to setData with an empty id returns at once and loads nothing.
     */
    private var paramId = ""
    private var args = PaymentFormArgsDto()

    /**
     * Taken from the last applied payment model; it is sent to the view with every view model and
     * supplies the Google Pay currency.
     */
    private var moneyFormatCache: MoneyFormat? = null
    private var paymentModel = PaymentModel.EMPTY

    /**
     * Seeded with the empty view model, so reading its current value always yields a model to copy
     * from.
     */
    private val viewModelSubject = BehaviorSubject.create<PaymentFormViewModel>(PaymentFormViewModel.EMPTY)
    private var viewModelSubscription: Subscription? = null
    /**
     * These keys tie the child screens' answers to the handlers registered in onViewAttached; the
     * args sent to those screens carry the same keys.
     */
    private val paymentTypeSelectingResultKey = "payment-form-select-payment-type"
    private val paymentPromoCodeResultKey = "payment-form-promo-code"



    override fun setData(paramId: String) {
        // Re-delivering the same id is ignored, so a recreated view does not reload the form.
        if (this.paramId == paramId) return
        prepareParams(paramId)
            .flatMap { loadData() }
            .doOnSubscribe { viewModelSubject.update { it.copy(isLoading = true) } }
            .doOnUnsubscribe { viewModelSubject.update { it.copy(isLoading = false) } }
            .doOnError { viewModelSubject.update { it.copy(isLoading = false) } }
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }



    /**
     * The parameter id is recorded before the arguments arrive, so a failed lookup still blocks a
     * retry with the same id.
     */
    private fun prepareParams(paramId: String): Observable<Boolean> {
        this.paramId = paramId
        return argsStorage.getArgs(paramId, PaymentFormArgsDto())
            .doOnNext {
                args = it
                putCustomerInfo()
                // A cancel result is written up front, so a caller whose user leaves without
                // paying finds a cancel rather than nothing.
                prepareCancelResult()
            }
            .map { true }
    }

    private fun putCustomerInfo() {
        if (args.customerId.isBlank()) return
        val info = PinnableInfo(
            "pinnable_account_info",
            AccountPinnedInfoArgs(args.customerId, "shop")
        )
        pinnableInfoSender.put(info)
    }

    private fun prepareCancelResult() {
        if (args.resultKey.isBlank()) return
        resultStorage.putResult(args.resultKey, ResultDto.cancel())
    }

    private fun loadData(): Observable<Boolean> {
        // The cached model and the screen are cleared first, so the following updateViewModel sees
        // no current variant and rebuilds all fields.
        this.paymentModel = PaymentModel.EMPTY
        viewModelSubject.onNext(PaymentFormViewModel.EMPTY)
        return loadPaymentModel()
            .flatMap { handleLoadedPaymentModel(it) }
            .map { updateViewModel(it, true) }
    }

    private fun loadPaymentModel(promoCode: String = ""): Observable<PaymentModel> {
        val args = PaymentModel.Args(
            customerId = args.customerId,
            clubId = args.clubId,
            flow = args.flow,
            objectIds = args.objectIds,
            amount = args.paymentAmount,
            promoCode = promoCode,
            purchaseRecipient = PaymentModel.PurchaseRecipient(
                name = args.purchaseRecipient.name,
                phone = args.purchaseRecipient.phone,
                email = args.purchaseRecipient.email
            )
        )
        return paymentLogic.setData(args)
    }

    /**
     * Emits nothing when a variant still has to be chosen, which stops the chain before
     * updateViewModel; the form is filled later by handlePaymentTypeSelectingResult.
     */
    internal fun handleLoadedPaymentModel(model: PaymentModel): Observable<PaymentModel> {
        when {
            model.paymentsTypes.isEmpty() ->
                return Observable.just(model)
            model.selectedVariant.isEmpty ->
                handleNonSelectedVariant(model)
            else ->
                return Observable.just(model)
        }
        return Observable.empty()
    }

    private fun handleNonSelectedVariant(model: PaymentModel) {
        // True when every offered variant contains an "account" payment; in that case the deposit
        // picker is opened instead of the general variant picker.
        val hasDepositsOnly = model.paymentsTypes.all { (_, variant) ->
            variant.payments.any { it.type == "account" }
        }
        if (hasDepositsOnly) {
            selectDeposit()
        } else {
            selectVariant()
        }
    }

    private fun selectVariant() {
        // The picker's arguments are stored first, and the id they get back is what the navigation
        // passes to the picker screen.
        argsStorage.putArgs(createPaymentTypeSelectingArgs())
            .handleThreads()
            .doOnNext { paramId -> runViewAction { getView()?.navigateToSelectingPaymentVariant(paramId) } }
            .subscribe(PresenterRxObserver())
    }

    override fun selectDeposit() {
        argsStorage.putArgs(createPaymentTypeSelectingArgs())
            .handleThreads()
            .doOnNext { paramId -> runViewAction { getView()?.navigateToSelectingPaymentDeposit(paramId) } }
            .subscribe(PresenterRxObserver())
    }

    private fun createPaymentTypeSelectingArgs(): PaymentTypeSelectingArgs {
        return PaymentTypeSelectingArgs(args.customerId, resultKey = paymentTypeSelectingResultKey)
    }

    internal fun handlePaymentTypeSelectingResult(result: ResultDto<Any?>) {
        // On success the payment logic's current model, presumably updated by the picker, is
        // applied without forcing, so fields are rebuilt only if the variant changed.
        if (result.isSuccess) {
            paymentLogic.observeModel().first()
                .map { updateViewModel(it) }
                .handleThreads()
                .subscribe(PresenterRxObserver())
        } else {
            Observable.just(true)
                .handleThreads()
                .doOnNext {
                    // A picker that ends without success cancels the whole form: a cancel result
                    // goes to the caller and the screen closes.
                    putResultBack(false)
                    runViewAction { getView()?.finishWithResult(false) }
                }
                .subscribe(PresenterRxObserver())
        }
    }

    override fun selectPromoCode() {
        // Passes the current promo code so the editor can show it, plus the key under which the
        // answer must come back.
        val args = PromoCodeArgs(paymentModel.promoCode, paymentPromoCodeResultKey)
        argsStorage.putArgs(args)
            .handleThreads()
            .doOnNext { paramId -> runViewAction { getView()?.navigateToEditPromoCode(paramId) } }
            .subscribe(PresenterRxObserver())
    }

    internal fun handlePaymentPromoCodeResult(result: ResultDto<String>) {
        if (!result.isSuccess) return
        // A successful answer with no value becomes an empty code, which reloads the model with no
        // promo code.
        val promoCode = result.getOrNull() ?: ""
        loadPaymentModel(promoCode)
            .doOnNext {
                // A non-blank code that the server echoes back as blank is treated as rejected;
                // for example sending "SALE" and receiving "" throws, which onErrorReturn turns
                // into onPromoCodeWrong.
                if (promoCode.isNotBlank() && it.promoCode.isBlank()) {
                    throw WrongPromoCodeException()
                }
            }
            .flatMap { handleLoadedPaymentModel(it) }
            .map { updateViewModel(it, true) }
            .doOnSubscribe { viewModelSubject.update { it.copy(isLoading = true) } }
            .doOnUnsubscribe { viewModelSubject.update { it.copy(isLoading = false) } }
            .handleThreads()
            .onErrorReturn {
                // Only the rejected-code case is absorbed here; any other error is rethrown to the
                // presenter's observer.
                when (it) {
                    is WrongPromoCodeException -> {
                        runViewAction { getView()?.onPromoCodeWrong() }
                        false
                    }
                    else -> throw it
                }
            }
            .subscribe(PresenterRxObserver())
    }

    /**
     * Always returns true so it can sit in a map step of an Observable chain.
     */
    private fun updateViewModel(paymentModel: PaymentModel, forceUpdate: Boolean = false): Boolean {
        // A variant counts as unchanged only when the cached one is non-empty and equal to the new
        // one; then, unless forced, the current fields with the user's edits are kept.
        val isSameVariant = !this.paymentModel.selectedVariant.isEmpty &&
                this.paymentModel.selectedVariant == paymentModel.selectedVariant
        val fields = if (isSameVariant && !forceUpdate) null else createFields(paymentModel)
        // A variant with no payments gives the "empty" status, and a cancel result is then written
        // for the caller.
        val status = if (paymentModel.selectedVariant.payments.isEmpty()) "empty" else "form"

        this.paymentModel = paymentModel
        this.moneyFormatCache = paymentModel.moneyFormat

        val model = viewModelSubject.value.copy(
            flow = paymentModel.args.flow,
            clubId = paymentModel.args.clubId,
            amount = paymentModel.price,
            amountFull = if (paymentModel.price.toFloat() == paymentModel.fullPrice.toFloat()) 0 else paymentModel.fullPrice,
            promoCode = paymentModel.promoCode,
            isPromoCodeAllowed = franchisePrefs.isPaymentPromoCodeEnabled(),
            isGift = !paymentModel.args.purchaseRecipient.isEmpty,
            fields = fields ?: viewModelSubject.value.fields,
            status = status
        ).let { getViewModelWithUpdatedFields(it) }
        viewModelSubject.onNext(model)
        if (status == "empty") {
            putResultBack(false)
        }
        return true
    }

    private fun createFields(model: PaymentModel): PaymentFormViewModel.Fields {
        return PaymentFormViewModel.Fields(
            bonus = createFieldBonus(model),
            account = createFieldAccount(model),
            accountFree = createFieldAccountFree(model),
            card = createFieldCard(model),
            debt = createFieldDebt(model)
        )
    }

    private fun createFieldBonus(model: PaymentModel): PaymentFormViewModel.FieldBonus {
        val payment = getPayment(model, "bonus")
            ?: return PaymentFormViewModel.FieldBonus()
        // With only one payment in the variant it has to cover the whole price, so the amount is
        // not editable.
        val hasSinglePayment = model.selectedVariant.payments.size == 1
        return PaymentFormViewModel.FieldBonus(
            amount = payment.amount,
            balance = payment.amount,
            max = payment.max,
            isAllowed = true,
            isEnabled = true,
            isEditable = !hasSinglePayment && payment.amount.toFloat() > 0,
        )
    }

    private fun createFieldAccount(model: PaymentModel): PaymentFormViewModel.FieldAccount {
        val payment = getPayment(model, "account")
            ?: return PaymentFormViewModel.FieldAccount()
        val hasSinglePayment = model.selectedVariant.payments.size == 1
        // The deposit can be changed only if more than one variant pays from an account.
        val showCurrentDeposit = model.paymentsTypes.count { (_, variant) ->
            variant.payments.any { it.type == "account" }
        } > 1

        // A deposit id not found in the model's deposits leaves the title empty.
        val deposit = model.deposits[payment.depositId]
        return PaymentFormViewModel.FieldAccount(
            depositId = payment.depositId,
            title = deposit?.name ?: "",
            amount = payment.amount,
            balance = payment.amount,
            isAllowed = true,
            isEnabled = true,
            isEditable = !hasSinglePayment && payment.amount.toFloat() > 0,
            canChange = showCurrentDeposit
        )
    }

    private fun createFieldAccountFree(model: PaymentModel): PaymentFormViewModel.FieldAccountFree {
        val payment = getPayment(model, "account_free")
            ?: return PaymentFormViewModel.FieldAccountFree()
        val deposit = model.deposits[payment.depositId]
        return PaymentFormViewModel.FieldAccountFree(
            depositId = payment.depositId,
            title = deposit?.name ?: "",
            balance = payment.amount,
            isAllowed = true
        )
    }

    private fun createFieldCard(model: PaymentModel): PaymentFormViewModel.FieldCard {
        val payment = getPayment(model, "card")
            ?: return PaymentFormViewModel.FieldCard()
        return PaymentFormViewModel.FieldCard(
            amount = model.price,
            methods = payment.methods,
            isAllowed = true,
            isEnabled = true
        )
    }

    private fun createFieldDebt(model: PaymentModel): PaymentFormViewModel.FieldDebt {
        val payment = getPayment(model, "debt")
            ?: return PaymentFormViewModel.FieldDebt()
        val hasSinglePayment = model.selectedVariant.payments.size == 1
        return PaymentFormViewModel.FieldDebt(
            isOn = hasSinglePayment,
            isAllowed = true,
            isEnabled = true,
            isEditable = !hasSinglePayment
        )
    }


    private fun getPayment(
        model: PaymentModel, type: String
    ): PaymentModel.Payment? {
        // Only the first payment of a given type in the selected variant is used.
        return model.selectedVariant.payments.firstOrNull { it.type == type }
    }

    /**
     * Splits the total as a waterfall: bonus first, then account from what is left, and the card
     * takes the rest. For example, a total of 1000 with bonus amount 300, balance 300 and max 200
     * gives bonus 200 and leaves 800; an account amount and balance of 500 gives account 500; the
     * card gets 300.
     */
    private fun getViewModelWithUpdatedFields(model: PaymentFormViewModel): PaymentFormViewModel {
        val sum = model.amount.toFloat().toBigDecimal()
        val bonusAmount = calculateAmount(sum, model.fields.bonus.amount, model.fields.bonus.balance, model.fields.bonus.max)
            .toFloat().toBigDecimal()
        val bonusRest = sum.subtract(bonusAmount)
        // The balance is passed as the limit, so only the balance, the requested amount and the
        // remainder cap the account amount.
        val accountAmount = calculateAmount(bonusRest, model.fields.account.amount, model.fields.account.balance, model.fields.account.balance)
            .toFloat().toBigDecimal()
        val accountRest = bonusRest.subtract(accountAmount)
        return model.copy(
            fields = model.fields.copy(
                bonus = model.fields.bonus.copy(amount = bonusAmount),
                account = model.fields.account.copy(amount = accountAmount),
                card = model.fields.card.copy(amount = accountRest)
            )
        )
    }

    // Caps the payment by the limit (or the balance when there is no limit), the balance and the remaining sum
    private fun calculateAmount(
        sum: Number,
        payment: Number,
        balance: Number,
        max: Number
    ): Number {
        // For example max 0 with balance 150, payment 200 and sum 120 gives limit 150, and the
        // result is 120.
        val limit = if (max.toFloat() > 0.0f) max.toFloat() else balance.toFloat()
        return minOf(limit, balance.toFloat(), payment.toFloat(), sum.toFloat())
    }

    override fun setBonusAmount(amount: Number) {
        val model = viewModelSubject.value
        // Truncated, not rounded, to two decimals: 12.349 becomes 12.34.
        val newAmount = amount.toFloat().toBigDecimal().setScale(2, RoundingMode.DOWN)
        val bonus = model.fields.bonus.copy(amount = newAmount.toFloat())
        // The waterfall runs again, so an amount above the bonus limit or the total is cut back
        // and the card amount follows the change.
        val newModel = model.copy(fields = model.fields.copy(bonus = bonus)).let {
            getViewModelWithUpdatedFields(it)
        }
        viewModelSubject.onNext(newModel)
    }

    override fun setAccountAmount(amount: Number) {
        val model = viewModelSubject.value
        val newAmount = amount.toFloat().toBigDecimal().setScale(2, RoundingMode.DOWN)
        // Same as the bonus path: truncated to cents, then capped by the waterfall, and the card
        // takes the rest.
        val account = model.fields.account.copy(amount = newAmount.toFloat())
        val newModel = model.copy(fields = model.fields.copy(account = account)).let {
            getViewModelWithUpdatedFields(it)
        }
        viewModelSubject.onNext(newModel)
    }

    override fun onGooglePayReady(isReady: Boolean) {
        viewModelSubject.update { it.copy(isGooglePayReady = isReady) }
    }

    override fun startGooglePayment() {
        val model = viewModelSubject.value
        // Does nothing unless Google Pay is the selected method and the card part is positive.
        val method = model.findSelectedMethod("googlePay")
                as? PaymentModel.Method.GooglePay
            ?: return
        val cardAmount = model.cardPaymentAmountCents
        if (cardAmount <= 0L) return

        val properties = PaymentManager.PaymentProperties.GooglePay(
            merchantName = method.gatewayMerchantName,
            amount = cardAmount,
            currency = moneyFormatCache?.currencyCode ?: "RUB",
            countryCode = Locale.getDefault().country,
            gateway = method.gateway,
            gatewayMerchantId = method.gatewayMerchantId
        )
        getView()?.startGooglePayFlow(properties)
    }

    override fun toggleDebtActivated() {
        val model = viewModelSubject.value
        // Turning debt on disables bonus, account and card, and turning it off enables them again;
        // their amounts stay as they were.
        val isDebtOn = !model.fields.debt.isOn
        viewModelSubject.onNext(
            model.copy(
                fields = model.fields.copy(
                    bonus = model.fields.bonus.copy(isEnabled = !isDebtOn),
                    account = model.fields.account.copy(isEnabled = !isDebtOn),
                    card = model.fields.card.copy(isEnabled = !isDebtOn),
                    debt = model.fields.debt.copy(isOn = isDebtOn)
                )
            )
        )
    }

    override fun payment(
        method: String,
        note: String?,
        comment: String?,
        deeplink: String?,
        paymentToken: String?
    ) {
        // The payment model is built when the chain is subscribed, so it reflects the view model
        // at that moment.
        Observable.fromCallable { getModelWithPayments(method, deeplink, paymentToken) }
            .flatMap { paymentLogic.payment(it) }
            .doOnNext { updateViewModel(it) }
            .doOnSubscribe { viewModelSubject.update { it.copy(isLoading = true) } }
            .doOnError { viewModelSubject.update { it.copy(isLoading = false) } }
            .handleThreads()
            .doOnNext { handlePaymentResult(method, it) }
            .subscribe(PresenterRxObserver())
    }

    private fun getModelWithPayments(method: String, deeplink: String?, paymentToken: String?): PaymentModel {
        val model = viewModelSubject.value
        val isDebtOn = model.fields.debt.isOn
        val paymentAmounts = mapOf(
            "bonus" to if (isDebtOn) 0 else model.fields.bonus.amount,
            "account" to if (isDebtOn) 0 else model.fields.account.amount,
            "card" to if (isDebtOn) 0 else model.fields.card.amount,
            "debt" to if (isDebtOn) model.amount else 0,
        )
        val payments = paymentModel.selectedVariant.payments.map {
            // Payment types missing from the map, such as "account_free", are submitted with 0.
            val amount = paymentAmounts[it.type] ?: 0
            it.copy(amount = amount)
        }
        val variant = paymentModel.selectedVariant.copy(payments = payments)
        return paymentModel.copy(selectedVariant = variant, selectedMethod = method, token = paymentToken, deepLink = deeplink)
    }

    private fun handlePaymentResult(method: String, model: PaymentModel) {
        when (method) {
            "paymentGate" -> {
                // A gateway payment without a URL needs no web step, so its status is checked
                // directly.
                if (model.paymentUrl.isBlank()) {
                    checkPaymentStatus()
                } else {
                    runViewAction {
                        getView()?.startWebPayFlow(model.paymentUrl, model.secureParameters?.toStringParam())
                    }
                }
            }
            "googlePay" -> {
                checkPaymentStatus()
            }
            "sberPay" -> {
                // Sber Pay starts only when a deeplink is present; without one, nothing follows
                // here.
                val deeplinkUrl = model.sberParameters?.deepLink ?: ""
                if (deeplinkUrl.isNotBlank()) {
                    runViewAction {
                        getView()?.startSberPayFlow(deeplinkUrl, model.paymentUrl)
                    }
                }
            }
        }
    }

    private fun checkPaymentStatus() {
        if (paymentModel.transactionStatus in TERMINAL_PAYMENT_STATUSES) {
            handleFinalPaymentState()
        } else {
            updatePaymentStatusAndHandle()
        }
    }

    override fun onPaymentCompleted(paymentMethod: String) {
        super.onPaymentCompleted(paymentMethod)
        if (paymentMethod == "sberPay") {
            viewModelSubject.update { it.copy(isLoading = false) }
        } else {
            // Marking the payment as sent to the club system makes it non-terminal, so
            // checkPaymentStatus asks the server for the real status.
            paymentModel = paymentModel.copy(transactionStatus = "send_to_club_system")
            checkPaymentStatus()
        }
    }

    override fun onPaymentCanceled(paymentMethod: String) {
        super.onPaymentCanceled(paymentMethod)
        // All transaction data is cleared so a later payment starts fresh; the variant and the
        // entered amounts are kept.
        paymentModel = paymentModel.copy(
            paymentUrl = "",
            transactionId = "",
            transactionStatus = "",
            token = null,
            selectedMethod = null,
            deepLink = null,
            hookId = ""
        )
        viewModelSubject.update { it.copy(isLoading = false) }
        updateViewModel(paymentModel)
    }

    private fun handleFinalPaymentState() {
        // The flow and object ids are cleared from the cached arguments once the payment has
        // ended.
        paymentModel = paymentModel.copy(
            args = paymentModel.args.copy(
                flow = "",
                objectIds = emptyList()
            )
        )
        // Only "is_paid" counts as success; the two cancel statuses end as failure.
        val status = when(paymentModel.transactionStatus) {
            "is_paid" -> "finish_with_success"
            else -> "finish_with_failure"
        }
        viewModelSubject.update { it.copy(status = status) }
        putResultBack(status == "finish_with_success")
    }

    private fun updatePaymentStatusAndHandle() {
        paymentLogic.getPaymentStatus(paymentModel.transactionId)
            .doOnNext { paymentModel = paymentModel.copy(transactionStatus = it) }
            .doOnError {
                when (it) {
                    is PaymentLogic.PaymentFailException -> paymentModel = paymentModel.copy(transactionStatus = it.paymentStatus)
                }
            }
            .doOnSubscribe { viewModelSubject.update { it.copy(isLoading = true) } }
            .doOnUnsubscribe { viewModelSubject.update { it.copy(isLoading = false) } }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<String>(){
                override fun onNext(t: String) {
                    super.onNext(t)
                    // Every emitted status is treated as success here; failures and retries arrive
                    // as errors.
                    viewModelSubject.update { it.copy(status = "finish_with_success") }
                    putResultBack(true)
                }

                override fun onError(e: Throwable) {
                    // Errors that handlePaymentError does not recognise go on to the default
                    // observer handling.
                    if (!handlePaymentError(e)) {
                        super.onError(e)
                    }
                }
            })
    }

    /**
     * Returns true when the error was handled: a payment failure ends the form with failure, and a
     * retry request only stops loading. Both write the error as the caller's result.
     */
    private fun handlePaymentError(error: Throwable): Boolean {
        when (error) {
            is PaymentLogic.PaymentFailException -> {
                viewModelSubject.update { it.copy(status = "finish_with_failure") }
            }
            is PaymentLogic.PaymentCheckRetryException -> {
                viewModelSubject.update { it.copy(isLoading = false) }
            }
            else -> return false
        }
        putResultBack(false, error)
        return true
    }

    private fun putResultBack(isSuccess: Boolean, error: Throwable? = null) {
        // Without a caller result key no result is written.
        if (args.resultKey.isBlank()) return
        // Success wins over an error; with neither, the result is a cancel.
        val result = when {
            isSuccess -> ResultDto.success("success")
            error != null -> ResultDto.error(error)
            else -> ResultDto.cancel()
        }
        resultStorage.putResult(args.resultKey, result)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // The 50 ms debounce merges bursts of view model updates, such as the several from one
        // payment call, into a single view refresh.
        viewModelSubscription = viewModelSubject
            .debounce(50, TimeUnit.MILLISECONDS)
            .handleThreads()
            .subscribe {
                // The money format is sent before the data so the view formats the new values with
                // it.
                getView()?.onMoneyFormatChanged(moneyFormatCache)
                getView()?.onDataChanged(it)
            }
        // The result handlers exist only while a view is attached; answers arriving while no view
        // is attached are not handled by this presenter.
        resultStorage.subscribe(ResultStorage.Handler(
            paymentTypeSelectingResultKey, ::handlePaymentTypeSelectingResult
        ))
        resultStorage.subscribe(ResultStorage.Handler(
            paymentPromoCodeResultKey, ::handlePaymentPromoCodeResult
        ))
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Undoes everything registered in onViewAttached, so attaching again does not add a second
        // subscription.
        viewModelSubscription?.unsubscribe()
        viewModelSubscription = null
        resultStorage.unsubscribe(paymentTypeSelectingResultKey)
        resultStorage.unsubscribe(paymentPromoCodeResultKey)
    }

    override fun leave() {
        // No new result is written here, so the caller sees the last stored one, which is the
        // cancel written when the arguments were loaded unless later replaced.
        getView()?.finishWithResult(false)
    }

    /**
     * Thrown only inside handlePaymentPromoCodeResult to mark a promo code the server did not
     * accept.
     */
    class WrongPromoCodeException : RuntimeException()

}
