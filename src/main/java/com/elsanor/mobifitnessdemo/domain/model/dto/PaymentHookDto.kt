/*
 * A payment hook's id together with its status as text.
 */
package com.elsanor.mobifitnessdemo.domain.model.dto

data class PaymentHookDto(val hookId: String, val status: String)
