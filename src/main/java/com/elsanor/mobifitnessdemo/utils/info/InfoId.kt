package com.elsanor.mobifitnessdemo.utils.info

/** The customer fields of the forms. */
enum class InfoId {
    LAST_NAME,
    FIRST_NAME,
    BIRTHDAY_FRAME,
    GENDER_SPINNER,
    EMAIL,
    CARD,
    PASS_SERIES,
    PASS_NUMBER
}
