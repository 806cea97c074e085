package com.elsanor.mobifitnessdemo.mvp.model.dto

/** What club booking books: the class, for the customer (null) or a relative, with the comment. */
data class ClubReserveArgsDto(val sessionId: String = "", val customerId: String? = null, val comment: String = "")
