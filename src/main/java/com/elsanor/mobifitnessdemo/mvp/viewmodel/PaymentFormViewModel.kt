/*
 * Holds the state of a payment form, split across bonus, account, card and debt fields, and works
 * out from it which payment actions can be offered. Every action flag starts from
 * isSelectionEnabled, which needs a non-blank flow, loading finished and the FORM status. Paying
 * also needs the field amounts to sum to the total without going over any balance. Google Pay or
 * SberPay also need a matching card method and at least one card cent.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import java.math.BigDecimal

data class PaymentFormViewModel(
    val title: String = "",
    val flow: String = "",
    val clubId: String = "",
    val clubTitle: String = "",
    val amount: Number = 0,
    val amountFull: Number = 0,
    val promoCode: String = "",
    val isGift: Boolean = false,
    val isPromoCodeAllowed: Boolean = false,
    val fields: Fields = Fields(),
    val isGooglePayReady: Boolean = false,
    val isLoading: Boolean = true,
    val status: String = Status.FORM,
) {
    /**
     * This uses data-class equality, so any instance whose properties all equal the defaults
     * counts as empty, not only the EMPTY object itself.
     */
    val isEmpty get() = this == EMPTY

    val isSelectionEnabled get() =
        flow.isNotBlank() &&
        !isLoading &&
        status == Status.FORM

    /**
     * With debt on, amount comes back unchanged, so the sum check in isPaymentEnabled passes on
     * its own. Otherwise each part goes through its decimal string before adding, so floats 0.1
     * and 0.2 sum to exactly 0.3.
     */
    private val fieldsAmount: Number
        get() = if (this.fields.debt.isOn) {
            this.amount
        } else {
            BigDecimal(this.fields.bonus.amount.toFloat().toString()) +
            BigDecimal(this.fields.account.amount.toFloat().toString()) +
            BigDecimal(this.fields.card.amount.toFloat().toString())
        }

    /**
     * Goes through the decimal string as fieldsAmount does, so 2.1 gives 210 cents; it truncates
     * rather than rounds: a card amount of 12.345 gives 1234 cents, and any value below 0.01 gives 0.
     */
    val cardPaymentAmountCents: Long
        get() = BigDecimal(this.fields.card.amount.toFloat().toString()).movePointRight(2).toLong()

    /**
     * Only the bonus and account amounts are checked against their balances, compared as floats.
     * The card amount has no balance limit here.
     */
    private val hasPaymentsOverflow: Boolean
        get() =
            this.fields.bonus.amount.toFloat() > this.fields.bonus.balance.toFloat() ||
            this.fields.account.amount.toFloat() > this.fields.account.balance.toFloat()

    /**
     * Both sides are compared as Float. For example, an amount of 100 with bonus 30, account 20
     * and card 50 sums to 100 and matches, if no balance is exceeded.
     */
    val isPaymentEnabled: Boolean
        get() =
            this.isSelectionEnabled &&
            this.fieldsAmount.toFloat() == this.amount.toFloat() &&
            !this.hasPaymentsOverflow

    /**
     * This flag ignores the card amount; isGooglePayEnabled adds that check.
     */
    val isGooglePayAllowed: Boolean
        get() = this.isSelectionEnabled && this.isGooglePayReady && this.fields.card.methods.any { method ->
            method.type == "googlePay"
        }

    /**
     * A card amount of 0.004 gives 0 cents, so this stays false even when Google Pay is allowed.
     */
    val isGooglePayEnabled: Boolean
        get() = this.isGooglePayAllowed && this.cardPaymentAmountCents > 0

    /**
     * Unlike Google Pay, this needs no readiness flag.
     */
    val isSberPayAllowed: Boolean
        get() = this.isSelectionEnabled && this.fields.card.methods.any { method ->
            method.type == "sberPay"
        }

    val isSberPayEnabled: Boolean
        get() = this.isSberPayAllowed && this.cardPaymentAmountCents > 0

    val isPromoCodeEditable: Boolean
        get() = this.isPromoCodeAllowed && !this.isLoading && this.status == Status.FORM

    data class Fields(
        val bonus: FieldBonus = FieldBonus(),
        val account: FieldAccount = FieldAccount(),
        val accountFree: FieldAccountFree = FieldAccountFree(),
        val card: FieldCard = FieldCard(),
        val debt: FieldDebt = FieldDebt(),
    )

    data class FieldBonus(
        val balance: Number = 0,
        val amount: Number = 0,
        val max: Number = 0,
        val isAllowed: Boolean = false,
        val isEnabled: Boolean = false,
        val isEditable: Boolean = false,
    )

    data class FieldAccount(
        val depositId: String = "",
        val title: String = "",
        val balance: Number = 0,
        val amount: Number = 0,
        val isAllowed: Boolean = false,
        val isEnabled: Boolean = false,
        val isEditable: Boolean = false,
        val canChange: Boolean = false,
    )

    data class FieldAccountFree(
        val depositId: String = "",
        val title: String = "",
        val balance: Number = 0,
        val isAllowed: Boolean = false,
    )

    data class FieldCard(
        val amount: Number = 0,
        val methods: List<PaymentModel.Method> = emptyList(),
        val isAllowed: Boolean = false,
        val isEnabled: Boolean = false,
    )

    data class FieldDebt(
        val isOn: Boolean = false,
        val isAllowed: Boolean = false,
        val isEnabled: Boolean = false,
        val isEditable: Boolean = false,
    )

    /**
     * Returns the first card method whose type equals the given string, or null when none matches.
     */
    fun findSelectedMethod(method: String): PaymentModel.Method? = this.fields.card.methods.find { m ->
        m.type == method
    }

    /**
     * The status property is a plain String, so nothing here forces it to hold one of these
     * constants.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Status {
        companion object {
            const val EMPTY = "empty"
            const val FORM = "form"
            const val SUCCESS_FINISH = "finish_with_success"
            const val FAILURE_FINISH = "finish_with_failure"
            const val TIMEOUT_FINISH = "finish_with_timeout"
        }
    }

    companion object {
        /**
         * EMPTY is built entirely from defaults, so its isLoading is true and its status is FORM,
         * not Status.EMPTY.
         */
        val EMPTY = PaymentFormViewModel()
    }
}
