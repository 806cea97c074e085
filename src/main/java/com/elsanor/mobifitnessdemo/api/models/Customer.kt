package com.elsanor.mobifitnessdemo.api.models

/** A club member; birthday as "yyyy-MM-dd", gender "male" or "female". */
data class Customer(
    val id: Long = 0,
    val phone: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val birthday: String? = null,
    val gender: String? = null,
    val email: String? = null,
    val card: String? = null,
    val clubId: Long = 0,
    val passportSeries: String? = null,
    val passportNumber: String? = null,
    val promoCode: String? = null,
    val promoCodeImage: String? = null,
    val middleName: String? = null,
    val additionalPhone: String? = null,
    val carNumber: String? = null,
    val passportDate: String? = null,
    val passportPlace: String? = null,
    val passportResidence: String? = null
)
