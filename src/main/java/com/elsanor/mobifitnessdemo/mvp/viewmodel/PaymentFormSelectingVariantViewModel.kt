package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat

/**
 * The variants to choose from; moneyFormat may be null, and amount is any Number.
 */
data class PaymentFormSelectingVariantViewModel(
    val loadingData: Boolean = false,
    val selectedId: String = "",
    val variants: List<Variant> = emptyList(),
    val moneyFormat: MoneyFormat? = null
) {
    /** A group of payment variants of one [type]; [hasMany] where a deposit is still to be picked. */
    data class Variant(val id: String, val type: String, val hasMany: Boolean, val amount: Number, val enabled: Boolean)
}
