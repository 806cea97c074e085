package com.elsanor.mobifitnessdemo.ui.widgets.phone

import android.widget.TextView
import com.elsanor.mobifitnessdemo.api.models.PhoneMask

/**
 * A phone typed after the country prefix of a mask such as "+7 (###) ###-##-##": the prefix shows the mask's
 * part before its first digit slot, the field takes the rest.
 */
class PhoneFieldController(private val prefix: TextView, private val phone: TextView) {

    var phoneMask: String = ""
        private set

    fun update(mask: String) {
        phoneMask = mask
        // For "+7 (###) ###-##-##" the text before the first '#' is "+7 (", which becomes "+7"
        // once trimmed and stripped of "(".
        prefix.text = mask.substringBefore('#').trim().removeSuffix("(").trim()
        // The hint is the mask from its first slot, "###) ###-##-##"; a mask with no slot gives no
        // hint.
        phone.hint = mask.substring(mask.indexOf('#').coerceAtLeast(0)).let { if (mask.contains('#')) it else "" }
    }

    fun isValid(): Boolean = PhoneMask(phoneMask).format(phone.text.toString()) != null

    /**
     * The prefix digits come first, so the result keeps the country code.
     */
    fun getPhoneOnlyDigits(): String =
        (prefix.text.toString() + phone.text.toString()).filter { it.isDigit() }

    fun isEmptyData(): Boolean = phone.text.isNullOrBlank()

    /** Puts the phone's digits after the country prefix into the field. */
    fun setPhone(value: String) {
        val digits = value.filter { it.isDigit() }
        // Keeps as many trailing digits as the mask has slots, which drops the country code: "+7
        // 912 345-67-89" with 10 slots gives "9123456789". With no slots, all the digits are kept.
        phone.text = digits.takeLast(phoneMask.count { it == '#' }.takeIf { it > 0 } ?: digits.length)
    }
}
