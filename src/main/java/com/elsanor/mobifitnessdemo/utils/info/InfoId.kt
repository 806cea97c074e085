/*
 * There are sixteen keys, and adding or reordering constants changes their ordinals and the order
 * that values() returns.
 */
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
    PASS_NUMBER,
    PHONE,
    MIDDLE_NAME,
    PHONE_ADD,
    CAR_NUMBER,
    PROMO_CODE,
    PASS_DATE_FRAME,
    PASS_CREATE_PLACE,
    PASS_RES_PLACE
}
