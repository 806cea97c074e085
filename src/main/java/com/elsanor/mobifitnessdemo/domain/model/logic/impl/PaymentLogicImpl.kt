/*
 * Builds and holds the state of a payment screen. setData loads the allowed payment types from the
 * server, joins them with the account deposits and the club's money format, turns them into
 * selectable variants and publishes the resulting PaymentModel into a BehaviorSubject.
 * observeModel, selectVariant and payment all work from that subject, so setData must emit before
 * they see anything other than PaymentModel.EMPTY. payment sends the selected variant's payments
 * and copies the server's link, hook id and secure or Sberpay parameters onto the model.
 * getPaymentStatus polls until a final status, and getHookStatus reads hook results.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.ApiErrorType
import com.elsanor.mobifitnessdemo.api.ApiException
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.api.network.json.PaymentArgsJson
import com.elsanor.mobifitnessdemo.api.network.json.PaymentTypesJson
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountDeposit
import com.elsanor.mobifitnessdemo.domain.model.dto.PaymentHookDto
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.DepositLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.utils.takeIfNotBlank
import rx.Observable
import rx.Observable.just
import rx.Observable.zip
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

class PaymentLogicImpl(
        private val serverApi: ServerApi,
        private val depositLogic: DepositLogic,
        private val countryLogic: CountryLogic,
) : PaymentLogic {

    companion object {
        /**
         * Passed to retryForError in getPaymentStatus as maxTryCount and tryDelayInMillis, which
         * is 5 seconds between status checks.
         */
        private const val MAX_TRY_COUNT = 5
        private const val TRY_DELAY = 5_000L

        /**
         * These types never form a variant of their own when mixed payment is available. Instead,
         * card and debt are attached to every mixed variant.
         */
        private val NOT_MIXED_PAYMENT_TYPES = setOf("card", "debt")
        /**
         * Outside the refill flow, the depositId of the first payment of one of these types is
         * sent as the request's depositId. account_free is the local name for account in a free
         * purchase.
         */
        private val PAYMENTS_WITH_DEPOSIT_ID = setOf("account", "account_free")
    }

    /**
     * Starts as EMPTY, so first() in selectVariant and .value in payment always have a model to
     * read, even before setData has run.
     */
    private val modelSubject = BehaviorSubject.create(PaymentModel.EMPTY)

    override fun observeModel(): Observable<PaymentModel> {
        // The filter hides the EMPTY placeholder, so subscribers only see models that have been
        // built from server data.
        return Observable.defer { modelSubject }
                    .filter { model -> !model.isEmpty }
    }

    /**
     * A null result becomes an empty PaymentTypesJson, so the types are null and the prices fall
     * back to args.amount. The new model reaches the subject only when the returned Observable is
     * subscribed.
     */
    override fun setData(args: PaymentModel.Args): Observable<PaymentModel> {
        return serverApi
                .getPaymentTypes(
                        args.flow,
                        args.clubId,
                        args.objectIds,
                        args.customerId,
                        args.promoCode,
                        DtoMapper.createPurchaseRecipientJson(args.purchaseRecipient),
                )
                .map { it.result ?: PaymentTypesJson() }
                .flatMap { json ->
                    zip(
                            getDeposits(args.customerId, json),
                            countryLogic.getMoneyFormatForClub(args.clubId)
                    ) { deposits, format -> createPaymentModel(args, deposits, json, format) }
                }
                .doOnNext { model -> modelSubject.onNext(model) }
                .subscribeOn(Schedulers.io())
    }

    private fun getDeposits(customerId: String, json: PaymentTypesJson): Observable<Map<String, AccountDeposit>> {
        // Deposits are only requested when at least one offered type is account.
        val needDeposits = json.types?.filter { it.type == "account" }?.isNotEmpty() ?: false

        val selfDeposits = if (needDeposits) depositLogic.getAccountDeposits()
        else just(emptyList())

        // Deposits for a related customer are fetched only when a customerId is given and account
        // payments are offered.
        val relationDeposits = if (customerId.isNotBlank() && needDeposits) depositLogic.getAccountDeposits(customerId)
        else just(emptyList())


        // Merged by deposit id. Relation deposits are put after the own deposits, so when both
        // lists share an id, the relation entry wins.
        return zip(selfDeposits, relationDeposits) { selfList, relationsList ->
            buildMap {
                selfList.forEach { deposit ->
                    put(deposit.id, deposit)
                }
                relationsList.forEach { deposit ->
                    put(deposit.id, deposit)
                }
            }.toMap()
        }
    }

    private fun createPaymentModel(args: PaymentModel.Args,
                                   deposits: Map<String, AccountDeposit>,
                                   json: PaymentTypesJson,
                                   format: MoneyFormat,
    ): PaymentModel {
        val payments = preProcessPayments(args, json)
        val paymentVariants = mapPayments(payments)
        val recommendedVariant = getRecommendedVariant(args.amount, paymentVariants.values)
        // In the refill flow the amount being paid is the price. For example, a refill of 500
        // gives fullPrice = price = 500 whatever the server returned.
        val fullPrice = if (args.flow == "refill") args.amount else (json.fullPrice ?: args.amount)
        val price = if (args.flow == "refill") args.amount else (json.price ?: args.amount)
        val discount = json.discount ?: 0
        val promoCode = json.promoCode ?: ""
        return PaymentModel(
                args = args,

                entityId = json.entityId ?: "",
                fullPrice = fullPrice,
                price = price,
                discount = discount,
                promoCode = promoCode,

                paymentsTypes = paymentVariants,
                selectedVariant = recommendedVariant,
                deposits = deposits,
                moneyFormat = format,
        )
    }

    /**
     * Refill drops account. A missing or zero price keeps only the first account type, renamed to
     * account_free, or no types at all. Any other case passes the types through unchanged.
     */
    private fun preProcessPayments(args: PaymentModel.Args, json: PaymentTypesJson) = when {
        args.flow == "refill" -> {
            //При флоу пополнения счета payment type 'account' убираем
            json.types?.filter { it.type != "account" }
        }
        // Elvis binds tighter than ==, so this reads (price ?: 0f) == 0f. A null price therefore
        // counts as free.
        json.price?.toFloat() ?: 0f == 0f -> {
            //если есть payment type 'account', то флоу 'бесплатная покупка'
            //иначе готовим пустой список типов платежа
            json.types
                    ?.firstOrNull { it.type == "account" }
                    ?.copy(type = "account_free")
                    ?.let { listOf(it) }
                    ?: emptyList()
        }
        else -> json.types
    }

    private fun mapPayments(types: List<PaymentTypesJson.TypeJson>?): Map<String, PaymentModel.Variant> {
        // Read from the raw JSON before mapping, so a mixed entry enables combining even if its
        // mapped type is dropped below.
        val isMixedAvailable = types?.any { it.type == "mixed" } == true
        // Types that come out blank after mapping are discarded.
        val types = types?.map { DtoMapper.createPayment(it) }?.filter { it.type.isNotBlank() } ?: emptyList()
        if(types.isEmpty()) {
            return emptyMap()
        }

        // Карта - в любом варианте платежа
        val card = types.firstOrNull { it.type == "card" } ?: PaymentModel.Payment(type = "card")
        // Списание долга при оплате в рассрочку
        val debt = types.firstOrNull { it.type == "debt" }

        val mixTypes = if (isMixedAvailable) {
            types.filter { !NOT_MIXED_PAYMENT_TYPES.contains(it.type) }
        } else {
            emptyList()
        }
        // With mixed payment available, only the non-card and non-debt types become variants. If
        // there are none, or mixing is off, every type becomes its own single-payment variant.
        val uncombinedTypes = mixTypes.ifEmpty { types }

        return uncombinedTypes
                .map { payment ->
                    val combineWithCard = isMixedAvailable && !NOT_MIXED_PAYMENT_TYPES.contains(payment.type)
                    // For example, type account with depositId 12 gives "account-12". Equal ids
                    // collapse in toMap, and the last one wins.
                    val id = "${payment.type}-${payment.depositId}"
                    val payments = if (combineWithCard) {
                        // The order is payment, card, debt. listOfNotNull leaves debt out when the
                        // server offered none.
                        listOfNotNull(payment, card, debt)
                    } else {
                        listOf(payment)
                    }
                    id to PaymentModel.Variant(id = id, payments = payments)
                }.toMap()
    }

    private fun getRecommendedVariant(paymentAmount: Number, types: Collection<PaymentModel.Variant>): PaymentModel.Variant {
        if (types.isEmpty()) {
            // Нет вариантов проплаты
            return PaymentModel.Variant.EMPTY
        }
        if (types.size == 1) {
            // Единственный способ проплаты
            return types.first()
        }
        // Only applies when every variant contains an account payment. It picks the first variant
        // that is combined or whose account balance covers the amount. For example, with an amount
        // of 1000 and lone-account variants with balances 300 and 1200, the second one is chosen.
        if (types.all { it.payments.any { it.type == "account" } }) {
            // Рекомендованным сделать первый комбинированный вариант или вариант, где баланса хватает на покупку,
            // в противном случае - первый вариант
            return types.firstOrNull { variant ->
                val balance = variant.payments.first { it.type == "account" }.amount
                !((variant.payments.size <= 1) && (balance.toFloat() < paymentAmount.toFloat()))
            } ?: types.first()
        }

        // When variants mix account and non-account types, no variant is preselected.
        return PaymentModel.Variant.Companion.EMPTY
    }

    override fun selectVariant(variantId: String): Observable<PaymentModel> {
        // Choosing the already selected id returns the model without emitting. An unknown id
        // selects Variant.EMPTY and publishes that.
        return modelSubject.first()
                .map { model ->
                    when(variantId) {
                        model.selectedVariant.id -> model
                        else -> {
                            val selectedVariant = model.paymentsTypes[variantId] ?: PaymentModel.Variant.EMPTY
                            val newModel = model.copy(selectedVariant = selectedVariant)
                            modelSubject.onNext(newModel)
                            newModel
                        }
                    }

                }
    }

    /**
     * The request is built from the passed model, but the response fields are copied onto the
     * subject's current model. The result is returned and not pushed into the subject.
     */
    override fun payment(model: PaymentModel): Observable<PaymentModel> {
        return serverApi
                .payment(getPaymentArgsJson(model), model.args.customerId)
                .map { response ->
                    val result = response.result ?: throw ApiException(ApiErrorType.EXTERNAL_ERROR)
                    modelSubject.value.copy(
                            paymentUrl = result.link ?: "",
                            hookId = result.hookId ?: "",
                            transactionId = result.uuid ?: "",
                            secureParameters = result.acsParameters?.let { json ->
                                PaymentModel.SecureParameters(
                                        json.transactionId,
                                        json.termUrl,
                                        json.paReq,
                                )
                            },
                            sberParameters = result.sberpayParameters?.let { json ->
                                PaymentModel.SberpayParameters(json.deepLink)
                            },
                            transactionStatus = result.result.let(PaymentModel.Companion::getPaymentStatusFromCode),
                    )
                }
    }

    private fun getPaymentArgsJson(model: PaymentModel): PaymentArgsJson {
        // For refill, no object ids are sent. Instead, the first object id is sent as the
        // depositId.
        val objectIds = if (model.args.flow == "refill") null else model.args.objectIds
        val depositId = if (model.args.flow == "refill") {
            model.args.objectIds.firstOrNull()
        } else {
            model.selectedVariant.payments.firstOrNull { PAYMENTS_WITH_DEPOSIT_ID.contains(it.type) }?.depositId
        }
        // Zero-amount payments are dropped, except account_free, which carries the free purchase.
        // Each remaining payment gets the model's token, deepLink and selectedMethod.
        val payments = model.selectedVariant.payments
                .filter({ it.amount.toFloat() > 0 || it.type == "account_free" })
                .map { payment ->
                    PaymentArgsJson.PaymentJson(
                            type = payment.type.mapPaymentTypeForJson(),
                            amount = payment.amount,
                            token = model.token,
                            deepLink = model.deepLink,
                            method = model.selectedMethod,
                    )
                }
        return PaymentArgsJson(
                objectsIds = objectIds,
                flow = model.args.flow,
                depositId = depositId,
                entityId = model.entityId.takeIfNotBlank(),
                clubId = model.args.clubId.toLongOrNull(),
                promoCode = model.promoCode.takeIfNotBlank(),
                purchaseRecipient = DtoMapper.createPurchaseRecipientJson(model.args.purchaseRecipient),
                payments = payments,
        )
    }

    private fun String.mapPaymentTypeForJson(): String {
        // account_free exists only locally, so the server receives it as account.
        return if (this == "account_free") "account"
        else this
    }

    override fun getPaymentStatus(paymentId: String): Observable<String> {
        return serverApi
                .getPaymentStatus(paymentId)
                .map { response ->
                    val status = PaymentModel.getPaymentStatusFromCode(response.result?.status)
                    if(status.isBlank()) {
                        throw ApiException(ApiErrorType.COULD_NOT_PARSE_RESPONSE)
                    } else when (status) {
                        "is_paid" -> status
                        "bank_cancel", "club_system_cancel" -> throw PaymentLogic.PaymentFailException(status)
                        else -> throw PaymentLogic.PaymentCheckRetryException()
                    }
                }
                .retryForError(
                        maxTryCount = MAX_TRY_COUNT,
                        tryDelayInMillis = TRY_DELAY,
                        errorClass = PaymentLogic.PaymentCheckRetryException::class.java
                )
    }

    override fun getHookStatus(hookId: String): Observable<List<PaymentHookDto>> {
        // An empty hook list is reported as an unparsable response, not returned as empty.
        return serverApi
                .getHookStatus(hookId)
                .map { response ->
                    DtoMapper.createPaymentHooks(hookId, response.result)
                            .takeIf(List<PaymentHookDto>::isNotEmpty)
                            ?: throw ApiException(ApiErrorType.COULD_NOT_PARSE_RESPONSE)
                }
    }
}
