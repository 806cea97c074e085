/*
 * API failure carrying its kind; the message is the kind's name, for example "EXTERNAL_ERROR".
 */
package com.elsanor.mobifitnessdemo.api

enum class ApiErrorType { EXTERNAL_ERROR, COULD_NOT_PARSE_RESPONSE }

class ApiException(val type: ApiErrorType) : Exception(type.name)
