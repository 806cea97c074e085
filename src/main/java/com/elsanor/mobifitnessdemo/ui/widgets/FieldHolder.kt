package com.elsanor.mobifitnessdemo.ui.widgets

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.utils.info.InfoId

/** One customer field of a form: its view, whether the scheme asks for it, and how the customer fills it. */
class FieldHolder(val infoId: InfoId, val field: TextView, val tag: String) {

    var isRequired = false

    /** Whether the last applied scheme names the field. */
    var isUsed = false
        private set

    /** Views shown and hidden with the field, such as its icon. */
    var linkedViews: List<View> = emptyList()

    var isVisible: Boolean
        get() = this.field.isVisible
        set(value) {
            this.field.isVisible = value
            // Linked views follow the field's visibility only on a set; views linked later wait
            // for the next one.
            linkedViews.forEach { it.isVisible = value }
        }

    var isEnabled: Boolean
        get() = this.field.isEnabled
        set(value) {
            // Only the field itself is enabled or disabled, not its linked views.
            this.field.isEnabled = value
        }

    /**
     * This does nothing until set.
     */
    var applyData: (Customer) -> Unit = {}

    fun applyScheme(scheme: CustomerScheme?) {
        // No scheme, or one without this field, leaves the field unused and optional.
        val schemeField = scheme?.fields?.firstOrNull { it.infoId == infoId }
        isUsed = schemeField != null
        isRequired = schemeField?.isRequired ?: false
    }
}
