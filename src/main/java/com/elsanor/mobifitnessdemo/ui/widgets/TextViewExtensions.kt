package com.elsanor.mobifitnessdemo.ui.widgets

import android.text.util.Linkify
import android.widget.TextView
import androidx.core.view.isVisible

/** Shows the text, or hides the view where the text is blank. */
fun <T : TextView> T.setTextOrHide(text: CharSequence?): T = apply {
    this.text = text
    // Text made only of whitespace hides the view too.
    isVisible = !text.isNullOrBlank()
}

fun TextView.addLinks() {
    // Only the current text is linked, so call this after setting the text.
    Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
}

fun setTextOrHide(view: TextView, text: String?) {
    view.setTextOrHide(text)
}
