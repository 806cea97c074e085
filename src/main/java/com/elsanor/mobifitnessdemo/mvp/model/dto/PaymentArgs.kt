package com.elsanor.mobifitnessdemo.mvp.model.dto

/**
 * What the payment form pays for: the flow ("booking", "shop", "refill", ...) and its objects; [customerId] is
 * the relative paid for ("" for the customer). The result goes to ResultStorage under [resultKey].
 */
data class PaymentFormArgsDto(
    val customerId: String = "",
    val clubId: String = "",
    val flow: String = "",
    val objectIds: List<String> = emptyList(),
    val paymentAmount: Number = 0,
    val purchaseRecipient: PurchaseRecipient = PurchaseRecipient(),
    val resultKey: String = ""
) {
    /**
     * Every field defaults to an empty string.
     */
    data class PurchaseRecipient(val name: String = "", val phone: String = "", val email: String = "")
}

/**
 * Every field defaults to an empty string, so PaymentTypeSelectingArgs() is a valid instance.
 */
data class PaymentTypeSelectingArgs(val customerId: String = "", val resultKey: String = "", val selectedItemId: String = "")

/**
 * Follows the same empty-default pattern, with resultKey used as in PaymentFormArgsDto.
 */
data class PromoCodeArgs(val promoCode: String = "", val resultKey: String = "")

/** The account line pinned on the screens that pay for [customerId]; [context] tells which ones. */
data class AccountPinnedInfoArgs(val customerId: String = "", val context: String = "")

/** The deposit that the top-up screen adds money to. */
data class DepositReplenishmentArgs(
    val depositId: String = "",
    val customerId: String = "",
    val clubId: String = "",
    val resultKey: String = ""
)
