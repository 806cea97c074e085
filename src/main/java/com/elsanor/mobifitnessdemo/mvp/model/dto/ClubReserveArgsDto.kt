package com.elsanor.mobifitnessdemo.mvp.model.dto

/** What club booking books: the class (or personal training) of the club, for the customer (null) or a relative, with the comment. */
data class ClubReserveArgsDto(val sessionId: String = "", val customerId: String? = null, val comment: String = "", val clubId: String = "")
