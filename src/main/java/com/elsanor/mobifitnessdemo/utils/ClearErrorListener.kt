package com.elsanor.mobifitnessdemo.utils

import android.view.View
import android.widget.TextView

/** Clears a field's error once the field gets the focus. */
class ClearErrorListener : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Views that are not TextViews are ignored, and losing the focus keeps the error.
        if (hasFocus) (view as? TextView)?.error = null
    }
}
