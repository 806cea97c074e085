/*
 * Holds the whole state of one payment: the arguments it was started with, the prices, the payment
 * variants and deposits on offer, the gateway parameters and the transaction and hook statuses
 * that come back. Every field has a default, so `PaymentModel()` is the shared `EMPTY` value and
 * each `isEmpty` check compares against such defaults by data-class equality. Statuses, flows,
 * payment types and methods are plain strings. The annotation classes gather the allowed values as
 * constants in their companions. The companion functions turn incoming server codes into those
 * constants.
 */
package com.elsanor.mobifitnessdemo.domain.model.entity

import com.elsanor.mobifitnessdemo.domain.model.dto.AccountDeposit
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import java.net.URLEncoder

public data class PaymentModel(
    val args: Args = Args(),
    val entityId: String = "",
    val fullPrice: Number = 0,
    val price: Number = 0,
    val discount: Number = 0,
    val promoCode: String = "",
    val paymentsTypes: Map<String, Variant> = mapOf(),
    val selectedVariant: Variant = Variant.EMPTY,
    val deposits: Map<String, AccountDeposit> = mapOf(),
    val moneyFormat: MoneyFormat? = null,
    val paymentUrl: String = "",
    val transactionId: String = "",
    val secureParameters: SecureParameters? = null,
    val sberParameters: SberpayParameters? = null,
    @PaymentStatus
    val transactionStatus: String = "",
    val token: String? = null,
    val deepLink: String? = null,
    @PaymentMethods
    val selectedMethod: String? = null,
    val hookId: String = "",
    val hookStatus: String = ""
) {

    companion object {

        private const val BONUS_MAX_AMOUNT = 500

        /**
         * Built only from defaults, so `isEmpty` is true for any model equal to it field by field.
         * `Number` fields compare by boxed type: a model with `price = 0.0` is not equal to one
         * with `price = 0`, because Double 0.0 does not equal Int 0.
         */
        val EMPTY = PaymentModel()

        /**
         * Accepts two code sets, digits "1" to "8" and the words also used by
         * `getHookStatusByCode`. For example "8" gives "3d_secure_required" and "success" gives
         * "is_paid". A null or unknown code gives an empty string rather than throwing.
         */
        @PaymentStatus
        fun getPaymentStatusFromCode(code: String?) = when (code) {
            "1" -> PaymentStatus.PAYMENT_WAITING
            "2" -> PaymentStatus.IS_PAID
            "3" -> PaymentStatus.BANK_CANCEL
            "4" -> PaymentStatus.SEND_TO_CLUB_SYSTEM
            "5" -> PaymentStatus.CONFIRMED_BY_CLUB_SYSTEM
            "6" -> PaymentStatus.CLUB_SYSTEM_CANCEL
            "7" -> PaymentStatus.PROCESSED_BY_MANAGER
            "8" -> PaymentStatus.CONFIRM_PAYMENT

            "success" -> PaymentStatus.IS_PAID
            "external" -> PaymentStatus.SEND_TO_CLUB_SYSTEM
            "error" -> PaymentStatus.BANK_CANCEL
            "waiting" -> PaymentStatus.PAYMENT_WAITING

            else -> ""
        }

        /**
         * Each known code maps to the constant with the same text, so this acts as a whitelist:
         * anything else, including null, becomes "".
         */
        @HookStatus
        fun getHookStatusByCode(code: String?) = when (code) {
            "success" -> HookStatus.SUCCESS
            "external" -> HookStatus.EXTERNAL
            "error" -> HookStatus.ERROR
            "waiting" -> HookStatus.WAITING

            else -> ""
        }

    }

    public data class Args(
        val customerId: String = "",
        val clubId: String = "",
        val flow: String = "",
        val objectIds: List<String> = listOf(),
        val amount: Number = 0,
        val promoCode: String = "",
        val purchaseRecipient: PurchaseRecipient = PurchaseRecipient.EMPTY
    )

    public data class PurchaseRecipient(
        val name: String = "",
        val phone: String = "",
        val email: String = ""
    ) {
        /**
         * True only when all three fields are empty strings.
         */
        public val isEmpty: Boolean get() = this == EMPTY

        companion object {
            val EMPTY = PurchaseRecipient()
        }
    }

    public data class SecureParameters(
        val transactionId: String?, val termUrl: String?, val paymentRequest: String?
    ) {
        /**
         * Returns "" if any of the three values is null or blank, so callers get either a full
         * body or nothing. Otherwise it joins `PaReq`, `MD` and `TermUrl` in that order with "&".
         * Each value is form-encoded as UTF-8, so a paymentRequest of "a b" becomes "PaReq=a+b".
         */
        public fun toStringParam(): String = if (
            paymentRequest.isNullOrBlank() || transactionId.isNullOrBlank() || termUrl.isNullOrBlank()
        ) {
            ""
        } else {
            val formattedUrl = "PaReq=" + URLEncoder.encode(paymentRequest, "UTF-8")
            val md = "&MD=" + URLEncoder.encode(transactionId, "UTF-8")
            val termUrlEncoded = "&TermUrl=" + URLEncoder.encode(termUrl, "UTF-8")

            formattedUrl + md + termUrlEncoded
        }
    }

    public data class SberpayParameters(val deepLink: String?)

    public data class Variant(
        val id: String = "", val payments: List<Payment> = listOf()
    ) {
        /**
         * True for a variant with an empty id and no payments.
         */
        public val isEmpty: Boolean get() = this == EMPTY

        companion object {
            val EMPTY = Variant()
        }
    }

    public data class Payment(
        @PaymentTypes val type: String,
        val amount: Number = 0,
        val depositId: String = "",
        val max: Number = if (type == PaymentTypes.BONUS) BONUS_MAX_AMOUNT else 0,
        val methods: List<Method> = listOf(),
        val isMaster: Boolean = false,
    )

    /**
     * `GooglePay` always reports `PaymentMethods.GOOGLE_PAY` as its type and carries the gateway
     * data. `External` overrides `type` with whatever string the caller passes.
     */
    public sealed class Method(open val type: String) {
        public data class GooglePay(
            val gateway: String, val gatewayMerchantId: String, val gatewayMerchantName: String
        ) : Method(PaymentMethods.GOOGLE_PAY)


        public data class External(@PaymentMethods override val type: String) : Method(type)
    }

    /**
     * These annotation classes serve as namespaces for string constants that tag `String` fields
     * and return values. Runtime retention keeps the tags readable by reflection.
     */
    @Retention(AnnotationRetention.RUNTIME)
    public annotation class Flows {
        companion object {
            const val BOOKING = "booking"
            const val SHOP = "shop"
            const val PROLONGATE = "prolongate"
            const val REFILL = "refill"
            const val DEBT = "debt"
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    public annotation class PaymentTypes {
        companion object {

            const val CARD = "card"
            const val ACCOUNT = "account"
            const val BONUS = "bonus"
            const val ACCOUNT_FREE = "account_free"
            const val MIXED = "mixed"
            const val DEBT = "debt"

            /**
             * Returns the input unchanged when it matches one of the listed cases, and "" for null
             * or any other string.
             */
            @PaymentTypes
            fun toAnnotationString(value: String?) = when (value) {
                CARD -> CARD
                ACCOUNT -> ACCOUNT
                BONUS -> BONUS
                ACCOUNT_FREE -> ACCOUNT_FREE
                DEBT -> DEBT
                else -> ""
            }
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    public annotation class PaymentMethods {
        companion object {
            const val GOOGLE_PAY = "googlePay"
            const val SBER_PAY = "sberPay"
            const val PAYMENT_GATE = "paymentGate"
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    public annotation class PaymentStatus {
        companion object {
            const val PAYMENT_WAITING = "payment_waiting"
            const val IS_PAID = "is_paid"
            const val SEND_TO_CLUB_SYSTEM = "send_to_club_system"
            const val CONFIRMED_BY_CLUB_SYSTEM = "in_club_system"
            const val PROCESSED_BY_MANAGER = "processed_by_manager"
            const val CLUB_SYSTEM_CANCEL = "club_system_cancel"
            const val BANK_CANCEL = "bank_cancel"
            const val CONFIRM_PAYMENT = "3d_secure_required"
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    public annotation class HookStatus {
        companion object {
            const val SUCCESS = "success"
            const val EXTERNAL = "external"
            const val WAITING = "waiting"
            const val ERROR = "error"
        }
    }

    /**
     * Same default-equality rule as `EMPTY`: for example, a model whose `args` differ only in
     * `amount = 0L` is not empty.
     */
    public val isEmpty: Boolean
        get() = this == EMPTY
}
