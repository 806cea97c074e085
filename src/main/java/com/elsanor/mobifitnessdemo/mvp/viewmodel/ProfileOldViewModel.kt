/*
 * The old profile screen's state: card, club, status and points, the customer with a field scheme
 * that may be null, and flags on which actions are allowed. Every flag starts false and points
 * start at zero.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme

data class ProfileOldViewModel(
    val card: String = "",
    val phoneMask: String = "",
    val clubTitle: String = "",
    val isCardSuspensionAllowed: Boolean = false,
    val isCardProlongationAllowed: Boolean = false,
    val isDocumentsAllowed: Boolean = false,
    val statusTitle: String = "",
    val points: Int = 0,
    val isLoading: Boolean = false,
    val scheme: CustomerScheme? = null,
    val customer: Customer = Customer(),
    val isBonusesEnabled: Boolean = false
)
