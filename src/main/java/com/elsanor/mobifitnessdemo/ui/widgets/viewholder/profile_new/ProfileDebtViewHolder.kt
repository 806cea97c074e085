/*
 * Shows a preformatted debt value and one button whose label depends on whether payments are
 * enabled for the row; only that button reacts to taps.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.viewholder.profile_new

import android.view.View
import android.widget.TextView

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

class ProfileDebtViewHolder(view: View,
                            private val dataProvider: (position: Int) -> String,
                            private val paymentsEnabled: (position: Int) -> Boolean,
                            private val onClickListener: (position: Int) -> Unit) : SimpleRecyclerViewHolder(view) {

    private val debtValueView = view.findViewById<TextView>(R.id.debtValueView)
    private val debtPayButton = view.findViewById<TextView>(R.id.debtPayButton)

    init {
        // The same callback handles both button labels, so the caller decides what a tap means for
        // the position.
        debtPayButton.setOnClickListener {
            onClickListener(dataPosition)
        }
    }

    override fun applyData(position: Int) {
        super.applyData(position)
        // The label is chosen per binding: pay when paymentsEnabled returns true for this
        // position, otherwise details.
        debtPayButton.text = itemView.context.getString(if (paymentsEnabled(position)) R.string.pay else R.string.details)
        // The provider returns a ready string, which is shown unchanged.
        debtValueView.text = dataProvider(position)

    }
}
