package com.elsanor.mobifitnessdemo.api.models

/** A phone pattern such as "+7 (###) ###-##-##": each '#' takes one digit. */
data class PhoneMask(val mask: String) {

    /**
     * The phone typed in the mask's form, or null while its digits do not fill the mask. The mask's own
     * leading digits (the country code) may be typed or left out.
     */
    fun format(phone: String): String? {
        val slots = mask.count { it == '#' }
        // The mask "+7 (###) ###-##-##" has 10 slots. "+7 912 345 67 89" gives 11 digits, and its
        // last 10 become "+7 (912) 345-67-89".
        val digits = phone.filter { it.isDigit() }.let { if (it.length > slots) it.takeLast(slots) else it }
        // A mask with no '#' always gives null, as do too few digits.
        if (slots == 0 || digits.length != slots) return null
        val iterator = digits.iterator()
        return mask.map { if (it == '#') iterator.next() else it }.joinToString("")
    }
}
