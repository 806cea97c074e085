/*
 * Gson shapes used by the payment endpoints: the ways to pay with their prices, the payment
 * request split into parts, the server's reply, the status and hook checks, deposits and money
 * format. Every answer but the money format is wrapped in ResultJson, so callers unwrap "result",
 * which may be null.
 */
package com.elsanor.mobifitnessdemo.api.network.json

/** The server's answer that carries its data under "result". */
class ResultJson<T>(val result: T? = null)

/**
 * Amounts are Number, so Gson keeps whatever numeric form the server sends. Every field has a
 * default, so a missing key leaves null, or false for isMaster.
 */
data class PaymentTypesJson(
    val types: List<TypeJson>? = null,
    val fullPrice: Number? = null,
    val price: Number? = null,
    val discount: Number? = null,
    val promoCode: String? = null,
    val entityId: String? = null
) {
    data class TypeJson(
        val type: String? = null,
        val amount: Number? = null,
        val depositId: String? = null,
        val max: Number? = null,
        val isMaster: Boolean = false,
        val methods: List<MethodJson>? = null
    )

    data class MethodJson(
        val type: String? = null,
        val gateway: String? = null,
        val gatewayMerchantId: String? = null,
        val gatewayMerchantName: String? = null
    )
}

data class PurchaseRecipientJson(val name: String, val phone: String, val email: String)

/**
 * Sent as the POST body; null fields are left out of the JSON, because Gson skips nulls by
 * default.
 */
data class PaymentArgsJson(
    val objectsIds: List<String>?,
    val flow: String,
    val depositId: String?,
    val entityId: String?,
    val clubId: Long?,
    val promoCode: String?,
    val purchaseRecipient: PurchaseRecipientJson?,
    val payments: List<PaymentJson>
) {
    /**
     * amount is a Number, so any numeric Kotlin type is written as a plain JSON number.
     */
    data class PaymentJson(val type: String, val amount: Number, val token: String?, val deepLink: String?, val method: String?)
}

class PaymentResultJson(
    val link: String? = null,
    val hookId: String? = null,
    val uuid: String? = null,
    val acsParameters: AcsParametersJson? = null,
    val sberpayParameters: SberpayParametersJson? = null,
    val result: String? = null
) {
    class AcsParametersJson(val transactionId: String? = null, val termUrl: String? = null, val paReq: String? = null)

    class SberpayParametersJson(val deepLink: String? = null)
}

class PaymentStatusJson(val status: String? = null)

class HookResultJson(val statuses: List<String>? = null)

class AccountDepositJson(val id: String? = null, val name: String? = null, val balance: Number? = null)

class MoneyFormatJson(val currencyCode: String? = null, val symbol: String? = null)
