/*
 * Recipient form state; Input carries the entered name, email and phone, all required.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

data class PurchaseRecipientViewModel(val phoneMask: String = "", val isLoading: Boolean = false) {
    data class Input(val name: String, val email: String, val phone: String)
}
