/*
 * Collects holders in addField call order, and build returns a copy, so later additions do not
 * change a built list. Each holder's applyData writes the customer's value into its view.
 */
package com.elsanor.mobifitnessdemo.ui.widgets

import android.content.Context
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.getInfo
import com.elsanor.mobifitnessdemo.utils.info.InfoId

/** Builds the read-only fields of a profile: each shows the customer's value of its field. */
class FieldHolderListBuilder(private val context: Context) {

    private val holders = mutableListOf<FieldHolder>()

    fun addField(infoId: InfoId, field: TextView, configure: ((FieldHolder) -> Unit)? = null): FieldHolderListBuilder {
        // Info ids whose names start with PASS_ get the tag data_passport; all others get
        // data_personal.
        val tag = if (infoId.name.startsWith("PASS_")) "data_passport" else "data_personal"
        holders += FieldHolder(infoId, field, tag).apply {
            applyData = { customer -> field.text = getText(infoId, customer.getInfo(infoId)) }
            configure?.invoke(this)
        }
        return this
    }

    fun build(): List<FieldHolder> = holders.toList()

    private fun getText(infoId: InfoId, value: String?): String? =
        if (infoId == InfoId.GENDER_SPINNER && value != null) {
            // Any non-null gender other than "female" shows the male label, while null passes
            // through unchanged.
            context.getString(if (value == "female") R.string.gender_female else R.string.gender_male)
        } else value
}
