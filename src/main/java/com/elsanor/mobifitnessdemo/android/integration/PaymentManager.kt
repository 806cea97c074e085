/*
 * Google Pay glue for the screens. createPaymentsClient must run first with the activity, since
 * preparePlatformPay and performPayment both use the client it stores. preparePlatformPay asks
 * whether the card methods are available. performPayment builds the request JSON from GooglePay
 * properties and opens the sheet. The activity passes the sheet's result into onPaymentFinished,
 * which extracts the token.
 */
package com.elsanor.mobifitnessdemo.android.integration

import android.app.Activity
import android.content.Intent
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import javax.inject.Inject

/** The app's side of the platform payments (Google Pay); the web gate and SberPay go by intents. */
class PaymentManager @Inject constructor() {

    /** A screen that takes a payment's outcome. */
    interface PaymentProcessor {
        fun onPaymentFinished(resultCode: Int, data: Intent?)
        fun onSberpayPaymentSucceed()
    }

    sealed class PaymentProperties {
        /** [amount] in cents. */
        data class GooglePay(
            val merchantName: String,
            val amount: Long,
            val currency: String,
            val countryCode: String,
            val gateway: String,
            val gatewayMerchantId: String
        ) : PaymentProperties()
    }

    private var paymentsClient: PaymentsClient? = null

    fun createPaymentsClient(activity: Activity) {
        paymentsClient = Wallet.getPaymentsClient(activity)
    }

    fun preparePlatformPay(onReady: (Boolean) -> Unit, onFailure: () -> Unit) {
        // Without a client, onFailure runs at once; otherwise onReady receives the client's
        // answer.
        val client = paymentsClient ?: return onFailure()
        client.isReadyToPay(CARD_METHODS, onReady)
    }

    /** Opens the Google Pay sheet; its answer comes to the activity's onActivityResult under [requestCode]. */
    fun performPayment(activity: Activity, requestCode: Int, method: String, properties: PaymentProperties) {
        // Any other property type returns without opening a sheet.
        val googlePay = properties as? PaymentProperties.GooglePay ?: return
        // The total is written from cents with two decimals: 12345 becomes "123.45" and 5 becomes
        // "0.05".
        val request = """{"apiVersion":2,"apiVersionMinor":0,"allowedPaymentMethods":[{"type":"CARD","parameters":$CARD_PARAMETERS,""" +
            """"tokenizationSpecification":{"type":"PAYMENT_GATEWAY","parameters":{"gateway":"${googlePay.gateway}",""" +
            """"gatewayMerchantId":"${googlePay.gatewayMerchantId}"}}}],"merchantInfo":{"merchantName":"${googlePay.merchantName}"},""" +
            """"transactionInfo":{"totalPriceStatus":"FINAL","totalPrice":"${googlePay.amount / 100}.${"%02d".format(googlePay.amount % 100)}",""" +
            """"currencyCode":"${googlePay.currency}","countryCode":"${googlePay.countryCode}"}}"""
        // Does nothing if createPaymentsClient was never called.
        paymentsClient?.loadPaymentData(activity, requestCode, request)
    }

    /** Hands the payment token of a completed sheet to [onPaymentDataResult]. */
    fun onPaymentFinished(resultCode: Int, data: Intent?, onPaymentDataResult: (String) -> Unit) {
        if (resultCode == Activity.RESULT_OK) {
            // A cancelled sheet, or an intent without payment data, calls nothing.
            PaymentData.getFromIntent(data)?.let { onPaymentDataResult(it.token) }
        }
    }

    companion object {
        /**
         * Request code for the sheet's activity result; it must differ from the screen's other
         * request codes.
         */
        const val REQUEST_GOOGLE_PAY = 52
        private const val CARD_PARAMETERS = """{"allowedAuthMethods":["PAN_ONLY","CRYPTOGRAM_3DS"],"allowedCardNetworks":["MASTERCARD","VISA"]}"""
        /**
         * Uses the same card parameters as the payment request, so readiness is checked for
         * exactly the methods the sheet will offer.
         */
        private const val CARD_METHODS = """{"apiVersion":2,"apiVersionMinor":0,"allowedPaymentMethods":[{"type":"CARD","parameters":$CARD_PARAMETERS}]}"""
    }
}
