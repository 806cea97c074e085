/*
 * Provides the screen for entering an amount to top up an account deposit. Each edit of the amount
 * field sends the parsed value to the presenter. The presenter answers through onDataLoaded, which
 * enables the pay button and rewrites the field only when the two values differ. The pay button
 * asks the presenter to select a payment, and the presenter calls navigateToPayment, which opens
 * the payment form only if the last model allows it. finishWithResult reports success or cancel to
 * the activity and closes it.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.AccountDepositReplenishmentPresenter
import com.elsanor.mobifitnessdemo.mvp.view.AccountDepositReplenishmentView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.DepositReplenishmentViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignPaymentForm
import com.elsanor.mobifitnessdemo.ui.utils.KeyboardHelper
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.ui.widgets.DecimalDigitsInputFilter
import com.elsanor.mobifitnessdemo.utils.getParamId
import com.elsanor.mobifitnessdemo.utils.toFloatNumberOrZero

class AccountDepositReplenishmentFragment : DesignMvpFragment<AccountDepositReplenishmentView, AccountDepositReplenishmentPresenter>(), AccountDepositReplenishmentView {
    /**
     * The model stays EMPTY until the first onDataLoaded, and navigateToPayment relies on its
     * paymentAllowed flag.
     */
    private var model = DepositReplenishmentViewModel.EMPTY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KeyboardHelper().setLifecycleOwner(this).setFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewsListeners()
    }

    private fun initViewsListeners() {
        requireView().findViewById<AppMaterialButton>(R.id.accountDepositReplenishmentActionButton).setOnClickListener { presenter.selectPayment() }
        // Assigning the array replaces any filters set in the layout.
        requireView().findViewById<AppMaterialEditText4>(R.id.accountDepositReplenishmentValueField).filters = DecimalDigitsInputFilter().inArray()
        requireView().findViewById<AppMaterialEditText4>(R.id.accountDepositReplenishmentValueField).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // This fires for programmatic setText as well as typing. That is why onDataLoaded
            // writes the field only when the value differs; otherwise each update would echo back
            // to the presenter.
            override fun afterTextChanged(editable: Editable?) {
                presenter.setAmount(enteredValue)
            }
        })
    }

    /**
     * Reads and parses the field text on every access, so the value is never cached.
     */
    private val enteredValue: Float
        get() = requireView().findViewById<AppMaterialEditText4>(R.id.accountDepositReplenishmentValueField).text.toString().toFloatNumberOrZero()

    override fun onScreenReady() {
        super.onScreenReady()
        requireView().findViewById<AppMaterialEditText4>(R.id.accountDepositReplenishmentValueField).requestFocus()
        // Without arguments, the presenter is given an empty id.
        val paramId = arguments?.getParamId() ?: ""
        presenter.setData(paramId)
    }

    override fun onDataLoaded(data: DepositReplenishmentViewModel) {
        model = data
        requireView().findViewById<AppMaterialButton>(R.id.accountDepositReplenishmentActionButton).isEnabled = model.paymentAllowed
        // When the presenter's amount already matches the field, the user's text and cursor are
        // left alone. This keeps partly typed input intact.
        if (enteredValue != model.amount.toFloat()) {
            val amount = model.amount.toString()
            requireView().findViewById<AppMaterialEditText4>(R.id.accountDepositReplenishmentValueField).setText(amount)
            // Moves the cursor to the end of the replaced text so typing continues after it.
            requireView().findViewById<AppMaterialEditText4>(R.id.accountDepositReplenishmentValueField).setSelection(amount.length)
        }
    }

    override fun navigateToPayment(paramId: String) {
        // This is checked again here as well as by the button state, using the most recent model.
        if (model.paymentAllowed) {
            activity?.let { startDesignPaymentForm(it, paramId) }
        }
    }

    override fun finishWithResult(success: Boolean) {
        val result = if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED
        activity?.let {
            it.setResult(result)
            it.finish()
        }
    }

    override fun getComponentName(): String {
        return "profile_account_deposit_replenish"
    }

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_account_deposit_replenishment_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_account_deposit_replenishment_cards
    }

    companion object {
        /**
         * The extra bundle is merged after the screen arguments, so any key it shares with them
         * overwrites the screen value.
         */
        fun newInstance(screen: String, bundle: Bundle? = null): AccountDepositReplenishmentFragment {
            val fragment = AccountDepositReplenishmentFragment()
            val argBundle = DesignFragment.getArgBundle(screen)
            if (bundle != null) {
                argBundle.putAll(bundle)
            }
            fragment.arguments = argBundle
            return fragment
        }
    }
}
