/*
 * Holds the auth screen's state as an immutable data class. The state field takes one of the
 * companion's string constants, and the other fields describe loading, auth type, rule acceptance,
 * club and phone-mask details. An instance built entirely from defaults serves as the empty
 * sentinel.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.api.models.PhoneMask

data class AuthViewModel(val state: String = STATE_PREPARE,
                         val isLoading: Boolean = false,
                         val authType: String = "sms",
                         val registrationUrl: String = "",
                         val loyaltyRulesUrl: String = "",
                         val rulesAccepted: Boolean = false,
                         val clubTitle: String = "",
                         val isSingleClub: Boolean = false,
                         val phoneMask: PhoneMask = PhoneMask(""),
                         val isPhonePatternChanged: Boolean = true) {

    companion object {
        val EMPTY = AuthViewModel()

        /**
         * Besides the preparing and no-variants states, five constants each name the form for one
         * login channel.
         */
        const val STATE_PREPARE = "state_prepare"
        const val STATE_NO_VARIANTS = "state_no_variants"
        const val STATE_FORM_SMS = "state_form_sms"
        const val STATE_FORM_EMAIL = "state_form_email"
        const val STATE_FORM_WHATSAPP = "state_form_whatsapp"
        const val STATE_FORM_TELEGRAM = "state_form_telegram"
        const val STATE_FORM_CALL = "state_form_call"
    }

    /**
     * Uses data-class equality, so this is true only when every property equals its counterpart in
     * the default-built EMPTY.
     */
    fun isEmpty() = this == EMPTY
}
