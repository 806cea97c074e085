package com.elsanor.mobifitnessdemo.api.models

/**
 * The answer to a code or a registration: [RESULT_SUCCESS] with the token and the customer,
 * [RESULT_REGISTRATION_REQUIRED] with the card to register, or [RESULT_WRONG_CODE].
 */
data class AuthResponse(
    val result: String? = null,
    val token: String? = null,
    val card: String? = null,
    val customer: Customer? = null,
    val hasWelcomeScreenInfo: Boolean = false
) {
    companion object {
        const val RESULT_SUCCESS = "success"
        const val RESULT_REGISTRATION_REQUIRED = "registration_required"
        const val RESULT_WRONG_CODE = "wrong_code"
    }
}
