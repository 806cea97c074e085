package com.elsanor.mobifitnessdemo.ui.widgets.phone

import android.widget.EditText
import android.widget.TextView

/**
 * A phone field after its country prefix: the prefix is the mask's part before its first space ("+7"), the
 * field takes the digits of the rest.
 */
class PhoneFieldController(private val prefixView: TextView, private val fieldView: EditText) {

    var phoneMask: String = ""
        private set

    private val prefix: String
        get() = phoneMask.substringBefore(' ')

    fun update(mask: String) {
        phoneMask = mask
        prefixView.text = prefix
        fieldView.hint = mask.substringAfter(' ')
    }

    fun getPhoneOnlyDigits(): String = prefix.filter { it.isDigit() } + fieldView.text.toString().filter { it.isDigit() }

    fun isValid(): Boolean = fieldView.text.count { it.isDigit() } == phoneMask.count { it == '#' }

    fun isEmptyData(): Boolean = fieldView.text.isNullOrBlank()

    /** Puts the phone's digits after the country prefix into the field. */
    fun setPhone(phone: String) {
        val digits = phone.filter { it.isDigit() }
        fieldView.setText(digits.takeLast(phoneMask.count { it == '#' }.takeIf { it > 0 } ?: digits.length))
    }
}
