/*
 * Lists the payment variants from the presenter as buttons, rebuilding the list on each
 * onDataChanged, and hands a tapped variant's id to the presenter. It answers the presenter's
 * navigateToSelectingDeposit and finishWithResult calls. The top-level helpers at the end are
 * shared with the deposit screen, which uses the same canvas layout and so finds the same progress
 * bar and list ids.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormSelectingVariantPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormSelectingVariantView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormSelectingVariantViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignSelectPaymentDeposit
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.utils.getParamId

/** The ways to pay, one row per payment type with the amount it covers; a deposit type may ask which deposit. */
class PaymentFormSelectingVariantFragment :
    DesignMvpFragment<PaymentFormSelectingVariantView, PaymentFormSelectingVariantPresenter>(), PaymentFormSelectingVariantView {

    override fun onScreenReady() {
        super.onScreenReady()
        presenter.setData(arguments?.getParamId() ?: "")
    }

    override fun onDataChanged(model: PaymentFormSelectingVariantViewModel) {
        val list = showList(model.loadingData)
        model.variants.forEach { variant ->
            val title = getString(variantTitles[variant.type] ?: R.string.payment_variant_other)
            // Zero or negative amounts are left out. Example: a card variant with amount 0 reads
            // just its title; with amount 500 it reads the title, ' · ' and the formatted 500.
            val amount = variant.amount.takeIf { it.toFloat() > 0f }?.let { formatMoney(model.moneyFormat, it) }
            list.addView(createRow(listOfNotNull(title, amount).joinToString(" · "), variant.enabled) {
                presenter.selectVariant(variant.id)
            })
        }
    }

    override fun navigateToSelectingDeposit(paramId: String) {
        activity?.startDesignSelectPaymentDeposit(paramId)
    }

    override fun finishWithResult(success: Boolean) = finishScreen(success)

    override fun getComponentName(): String = COMPONENT_NAME

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_payment_select_canvas

    companion object {
        const val COMPONENT_NAME = "local/payment_variants"

        /**
         * Keys are the variant type strings; any type not listed here uses payment_variant_other.
         */
        private val variantTitles = mapOf(
            "bonus" to R.string.payment_variant_bonus,
            "account" to R.string.payment_variant_account,
            "card" to R.string.payment_variant_card,
            "debt" to R.string.payment_variant_debt
        )

        fun newInstance(screen: String, bundle: Bundle? = null) = PaymentFormSelectingVariantFragment().apply {
            arguments = DesignFragment.getArgBundle(screen).apply { bundle?.let { putAll(it) } }
        }
    }
}

/**
 * Shows or hides the progress bar for the loading state, then empties the list and returns it for
 * the caller to refill. The view must hold both ids, as both payment screens'
 * component_payment_select_canvas layout does.
 */
internal fun DesignFragment.showList(isLoading: Boolean): LinearLayout {
    requireView().findViewById<AppProgressBar4>(R.id.paymentSelectProgressBar).isVisible = isLoading
    return requireView().findViewById<LinearLayout>(R.id.paymentSelectListView).apply { removeAllViews() }
}

internal fun DesignFragment.createRow(text: String, enabled: Boolean, onClick: () -> Unit) =
    AppMaterialButton(requireContext()).apply {
        this.text = text
        // A disabled row ignores taps, so onClick only runs for enabled entries.
        isEnabled = enabled
        setOnClickListener { onClick() }
    }

/**
 * A null format gives the amount's toString instead.
 */
internal fun formatMoney(format: MoneyFormat?, amount: Number) = format?.format(amount) ?: amount.toString()

internal fun DesignFragment.finishScreen(success: Boolean) {
    activity?.apply {
        // Any false result is reported as RESULT_CANCELED; with no activity attached, nothing
        // happens.
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }
}
