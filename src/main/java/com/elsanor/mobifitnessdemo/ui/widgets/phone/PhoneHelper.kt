package com.elsanor.mobifitnessdemo.ui.widgets.phone

import com.elsanor.mobifitnessdemo.api.models.PhoneMask

/** Shows a phone in the mask's form; a phone that does not fit the mask, or no mask, as it is. */
class PhoneHelper(private val mask: String = "", private val isCountryCodeKept: Boolean = true) {

    /**
     * Without the country code, the formatted phone loses everything up to its first space.
     */
    fun format(value: String): String =
        PhoneMask(mask).format(value)?.let { if (isCountryCodeKept) it else it.substringAfter(' ') } ?: value
}
