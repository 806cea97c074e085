package com.elsanor.mobifitnessdemo.utils

import android.os.Bundle

/**
 * Null and blank both give null.
 */
fun String?.takeIfNotBlank(): String? = this?.takeIf { it.isNotBlank() }

/**
 * The one key behind putParamId and getParamId; getParamId gives null where it was never put.
 */
private const val PARAM_ID = "param_id"

fun Bundle.putParamId(id: String): Bundle = apply { putString(PARAM_ID, id) }

fun Bundle.getParamId(): String? = getString(PARAM_ID)

/** The number typed, with a comma or a point; 0 for none. */
fun String?.toFloatNumberOrZero(): Float = this?.replace(',', '.')?.toFloatOrNull() ?: 0f
