/*
 * Request pairing the phone with the sign-in code that was entered.
 */
package com.elsanor.mobifitnessdemo.api.models

data class AuthConfirmRequest(val phone: String, val code: String)
