/*
 * Converts between the payment model and the server's JSON types: purchase recipients, payment
 * types with their methods, and hook statuses.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.json.HookResultJson
import com.elsanor.mobifitnessdemo.api.network.json.PaymentTypesJson
import com.elsanor.mobifitnessdemo.api.network.json.PurchaseRecipientJson
import com.elsanor.mobifitnessdemo.domain.model.dto.PaymentHookDto
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel

object DtoMapper {

    /**
     * An empty recipient yields null rather than an object with blank fields.
     */
    fun createPurchaseRecipientJson(recipient: PaymentModel.PurchaseRecipient): PurchaseRecipientJson? =
        if (recipient.isEmpty) null else PurchaseRecipientJson(recipient.name, recipient.phone, recipient.email)

    fun createPayment(json: PaymentTypesJson.TypeJson): PaymentModel.Payment {
        val type = PaymentModel.PaymentTypes.toAnnotationString(json.type)
        // Only the GOOGLE_PAY type keeps its gateway fields, each one empty when missing; any
        // other type becomes External with its type, or an empty string when the type is missing.
        val methods = json.methods.orEmpty().map { method ->
            if (method.type == PaymentModel.PaymentMethods.GOOGLE_PAY) {
                PaymentModel.Method.GooglePay(method.gateway.orEmpty(), method.gatewayMerchantId.orEmpty(), method.gatewayMerchantName.orEmpty())
            } else {
                PaymentModel.Method.External(method.type.orEmpty())
            }
        }
        val payment = PaymentModel.Payment(type = type, amount = json.amount ?: 0, depositId = json.depositId.orEmpty(), methods = methods, isMaster = json.isMaster)
        // max is copied only when the server sends it; otherwise Payment's own default stays.
        return json.max?.let { payment.copy(max = it) } ?: payment
    }

    /**
     * Gives one hook entry per status code, all with the same hookId; a null result or null
     * statuses gives an empty list.
     */
    fun createPaymentHooks(hookId: String, result: HookResultJson?): List<PaymentHookDto> =
        result?.statuses.orEmpty().map { PaymentHookDto(hookId, PaymentModel.getHookStatusByCode(it)) }
}
