package com.elsanor.mobifitnessdemo.api.models

/**
 * The answer to a code or a registration: [RESULT_SUCCESS] with the token and the customer,
 * [RESULT_REGISTRATION_REQUIRED] with the card to register, or another result for a wrong code.
 */
data class AuthResponse(
    val result: String? = null,
    val token: String? = null,
    val card: String? = null,
    val customer: Customer? = null,
    val hasWelcomeScreenInfo: Boolean = false
) {
    companion object {
        /**
         * Results are compared as these exact strings; any other value means a wrong code.
         */
        const val RESULT_SUCCESS = "success"
        const val RESULT_REGISTRATION_REQUIRED = "registration_required"
    }
}
