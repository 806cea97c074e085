/*
 * The new profile's edit form: the customer, the field scheme (which may be null), the club title,
 * and whether editing is allowed, which is off by default.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme

data class ProfileNewEditViewModel(
    val customerId: String = "",
    val customer: Customer = Customer(),
    val scheme: CustomerScheme? = null,
    val clubTitle: String = "",
    val isEditAllowed: Boolean = false
)
