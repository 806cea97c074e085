package com.elsanor.mobifitnessdemo.api.models

import com.elsanor.mobifitnessdemo.utils.info.InfoId

/** The customer fields that the franchise asks for, and which of them must be filled. */
data class CustomerScheme(val fields: List<CustomerSchemeField> = emptyList())

/**
 * By default a field has no infoId and is not required.
 */
data class CustomerSchemeField(val infoId: InfoId? = null, val isRequired: Boolean = false)
