package com.elsanor.mobifitnessdemo.api.models

/** Asks for a sign-in code for the phone, sent the given way: sms, call, whatsapp or telegram. */
data class AuthCodeRequest(val phone: String, val type: String)

/** How the code was sent, its length and the seconds until another may be asked for. */
data class AuthCodeResponse(
    val type: String? = null,
    val codeLength: Int = 0,
    val resendTimeout: Long = 0,
    val telegramBotLink: String? = null
)
