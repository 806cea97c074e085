/*
 * Binds one deposit row: title, an icon and a balance text that both depend on the deposit type,
 * and whether the row can be tapped.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.viewholder.profile_new

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileNewViewModel
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

class DepositItemViewHolder(
        view: View,
        private val dataProvider: (position: Int) -> ProfileNewViewModel.Deposit,
        private val onClickListener: (position: Int) -> Unit,
        private val moneyFormatProvider: (Number) -> String
) : SimpleRecyclerViewHolder(view) {

    private val iconView = view.findViewById<ImageView>(R.id.depositIconView)
    private val titleView = view.findViewById<TextView>(R.id.depositTitleView)
    private val balanceView = view.findViewById<TextView>(R.id.depositBalanceView)

    init {
        view.setOnClickListener {
            onClickListener(dataPosition)
        }
    }

    override fun applyData(position: Int) {
        super.applyData(position)
        val dataItem = dataProvider(position)
        setTextOrHide(titleView, dataItem.title)
        iconView.setImageResource(getIconRes(dataItem.type))
        balanceView.text = getBalanceText(dataItem.balance, dataItem.type)
        // With isSelectEnabled false the item view is disabled, so its click listener does not
        // fire for this row.
        itemView.isEnabled = dataItem.isSelectEnabled
    }

    /**
     * The match is exact: any type other than "bonus", including a different letter case, gets the
     * money icon.
     */
    private fun getIconRes(type: String) = if (type == "bonus") {
        R.drawable.ic_points_outline_black_24dp
    } else {
        R.drawable.ic_money_outline_black_40dp
    }

    /**
     * Bonus balances are cut to a whole number both for choosing the plural form and for the shown
     * count, e.g. 12.7 shows as 12 with the plural for 12. Other types pass the full float to
     * moneyFormatProvider.
     */
    private fun getBalanceText(balance: Float, type: String) = if (type == "bonus") {
        itemView.resources.getQuantityString(R.plurals.bonuses, balance.toInt(), balance.toInt())
    } else {
        moneyFormatProvider(balance)
    }
}
