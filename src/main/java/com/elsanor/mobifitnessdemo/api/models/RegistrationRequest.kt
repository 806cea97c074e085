/*
 * Registration body: the customer's data and the card to register, which may be null.
 */
package com.elsanor.mobifitnessdemo.api.models

data class RegistrationRequest(val card: String?, val customer: Customer)
