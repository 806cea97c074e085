package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent

/*
 * Stand-in for Google Pay (play-services-wallet), which is not rebuilt here. No Google account with a card is
 * set up on this host: Google Pay is never ready to pay, and a payment sheet answers unpaid (no payment data).
 */

object Wallet {
    fun getPaymentsClient(activity: Activity): PaymentsClient = PaymentsClient()
}

class PaymentsClient {
    fun isReadyToPay(requestJson: String, callback: (Boolean) -> Unit) = callback(false)

    /** Opens no sheet: the caller gets no payment data back. */
    fun loadPaymentData(activity: Activity, requestCode: Int, requestJson: String) = Unit
}

class PaymentData(val token: String) {
    companion object {
        /**
         * Always null here, while the library reads the payment data from the intent.
         */
        fun getFromIntent(data: Intent?): PaymentData? = null
    }
}
