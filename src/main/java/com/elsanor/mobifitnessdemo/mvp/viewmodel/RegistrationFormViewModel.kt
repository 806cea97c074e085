/*
 * The registration form's state: a field scheme that is null until set, the customer being filled
 * in, and a welcome screen flag.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme

data class RegistrationFormViewModel(
    val scheme: CustomerScheme? = null,
    val customer: Customer = Customer(),
    val hasWelcomeScreenInfo: Boolean = false
)
