/*
 * Sends the screen's param id to the presenter once the screen is ready, and redraws the whole
 * list on each onDataChanged. showList clears the list and sets the progress bar, then every
 * customer gets a name row followed by one button per deposit. A tapped deposit goes to the
 * presenter by its selection id, and finishWithResult closes the screen through the shared
 * finishScreen helper.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormSelectingDepositPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormSelectingDepositView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormSelectingDepositViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.utils.getParamId

/** The deposits to pay from, under the customer whose they are: the customer's own first, then the relative's. */
class PaymentFormSelectingDepositFragment :
    DesignMvpFragment<PaymentFormSelectingDepositView, PaymentFormSelectingDepositPresenter>(), PaymentFormSelectingDepositView {

    override fun onScreenReady() {
        super.onScreenReady()
        // A missing param id is sent as an empty string.
        presenter.setData(arguments?.getParamId() ?: "")
    }

    override fun onDataChanged(model: PaymentFormSelectingDepositViewModel) {
        val list = showList(model.isLoading)
        model.customerDeposits.forEach { customer ->
            list.addView(AppTextView4(requireContext()).apply { text = customer.customerName })
            customer.deposits.forEach { deposit ->
                val text = deposit.name + " · " + formatMoney(model.moneyFormat, deposit.balance)
                list.addView(createRow(text, deposit.enabled) { presenter.selectVariant(deposit.selectionId) })
            }
        }
    }

    override fun finishWithResult(success: Boolean) = finishScreen(success)

    override fun getComponentName(): String = COMPONENT_NAME

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_payment_select_canvas

    companion object {
        const val COMPONENT_NAME = "local/payment_deposits"

        fun newInstance(screen: String, bundle: Bundle? = null) = PaymentFormSelectingDepositFragment().apply {
            // The caller's bundle is merged into the screen bundle, which is where getParamId
            // reads the param id from.
            arguments = DesignFragment.getArgBundle(screen).apply { bundle?.let { putAll(it) } }
        }
    }
}
