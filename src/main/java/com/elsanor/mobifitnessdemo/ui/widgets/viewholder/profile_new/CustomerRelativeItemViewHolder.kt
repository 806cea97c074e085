/*
 * Binds one relative of the customer: name, relationship and, when there is an outstanding debt, a
 * labelled formatted amount; tapping the row reports its position.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.viewholder.profile_new

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileNewViewModel
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

class CustomerRelativeItemViewHolder(
        view: View,
        private val dataProvider: (position: Int) -> ProfileNewViewModel.CustomerRelative,
        private val onClickListener: (position: Int) -> Unit,
        private val moneyFormatProvider: (Number) -> String
) : SimpleRecyclerViewHolder(view) {

    private val iconView = view.findViewById<ImageView>(R.id.customerIconView)
    private val titleView = view.findViewById<TextView>(R.id.customerTitleView)
    private val subtitleView = view.findViewById<TextView>(R.id.customerSubtitleView)
    private val debtView = view.findViewById<TextView>(R.id.customerDebtView)

    init {
        view.setOnClickListener {
            onClickListener(dataPosition)
        }
    }

    override fun applyData(position: Int) {
        super.applyData(position)
        val dataItem = dataProvider(position)
        // Only a strictly positive debt counts. For example a debt of 0 or -5 hides the debt line,
        // while 150 shows it.
        val haveDebt = (dataItem.debt.toFloat() > 0)
        setTextOrHide(titleView, dataItem.name)
        subtitleView.text = dataItem.relationship
        debtView.visibility = if (haveDebt) View.VISIBLE else View.GONE
        // Text is written only for a shown debt, so a hidden debt view keeps its previous text,
        // which is not visible.
        if (haveDebt) {
            // Builds the debt_title string, a space and the formatted amount, e.g. the label
            // followed by whatever moneyFormatProvider returns for 150.
            debtView.text = itemView.context.getString(R.string.debt_title) + " " + moneyFormatProvider(dataItem.debt)
        }
    }
}
