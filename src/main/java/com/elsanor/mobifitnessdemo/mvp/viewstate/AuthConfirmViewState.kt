package com.elsanor.mobifitnessdemo.mvp.viewstate

import org.joda.time.DateTime

/** The code step: its state is one of AuthViewModel's STATE_ values. */
data class AuthConfirmViewState(
    val state: String = "state_prepare",
    val phone: String = "",
    val codeLength: Int = 0,
    val isLoading: Boolean = false,
    val resendAllowedAt: DateTime = DateTime(0),
    val exception: Throwable? = null,
    val telegramBotLink: String? = null,
    val telegramBotNavigationIsNeeded: Boolean = false
) {
    companion object {
        /**
         * This is the shared default: the resend time is at the epoch, it is not loading and it
         * holds no exception. All fields are val, so the instance can be reused.
         */
        val EMPTY = AuthConfirmViewState()
    }
}
