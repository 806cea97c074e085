package com.elsanor.mobifitnessdemo.ui.widgets

import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.utils.info.InfoId

/** One customer field of a form: its view, whether the scheme asks for it, and how the customer fills it. */
class FieldHolder(val infoId: InfoId, val field: TextView, val tag: String) {

    var isRequired = false

    var isVisible: Boolean
        get() = this.field.isVisible
        set(value) {
            this.field.isVisible = value
        }

    var applyData: (Customer) -> Unit = {}
}
