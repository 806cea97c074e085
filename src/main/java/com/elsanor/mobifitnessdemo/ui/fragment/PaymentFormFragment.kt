/*
 * Renders a payment form from PaymentFormViewModel snapshots pushed by the presenter and sends
 * every user edit, selection and payment tap back to the presenter. onViewCreated binds the
 * containers and listeners, onResume prepares the platform payments client, and onScreenReady asks
 * the presenter to load data for the screen's param id. Each onDataChanged stores the snapshot in
 * model, hides all containers, re-shows the ones the status and field flags allow, and restores
 * focus. Payment flows start through start*Flow callbacks and report back through
 * onPaymentFinished or onSberpayPaymentSucceed. The finish states close the activity with
 * RESULT_OK or RESULT_CANCELED.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.android.integration.PaymentManager
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PaymentFormView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PaymentFormViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignPromoCodeEdit
import com.elsanor.mobifitnessdemo.ui.common.startDesignSelectPaymentDeposit
import com.elsanor.mobifitnessdemo.ui.common.startDesignSelectPaymentVariant
import com.elsanor.mobifitnessdemo.ui.dialog.AlertDialogFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppSlider
import com.elsanor.mobifitnessdemo.ui.widgets.AppSwitch
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.DecimalDigitsInputFilter
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.utils.IntentUtils
import com.elsanor.mobifitnessdemo.utils.ThemeUtils
import com.elsanor.mobifitnessdemo.utils.getParamId
import com.elsanor.mobifitnessdemo.utils.toFloatNumberOrZero
import javax.inject.Inject
import kotlin.math.min

/**
 * Serves both as the MVP view and as the PaymentManager.PaymentProcessor that payment flows call
 * into. All displayed state is redrawn from model on each onDataChanged, so no view keeps state of
 * its own between updates.
 */
class PaymentFormFragment : DesignMvpFragment<PaymentFormView, PaymentFormPresenter>(), PaymentFormView,
    PaymentManager.PaymentProcessor {

    /**
     * Injected, so it must be set before onResume. It creates the payments client, prepares
     * platform pay, launches the gpay flow and decodes that flow's result.
     */
    @Inject lateinit var paymentManager: PaymentManager

    /**
     * Bound once in onViewCreated. hideAllContainers resets exactly these eight before each
     * redraw, so a new container must be added there too, or it keeps its visibility from the
     * previous state.
     */
    private lateinit var paymentFormPromoCodeContainer: View
    private lateinit var paymentFormBonusDepositContainer: View
    private lateinit var paymentFormAccountDepositContainer: View
    private lateinit var paymentFormAccountFreeContainer: View
    private lateinit var paymentFormCardContainer: View
    private lateinit var paymentFormDebtContainer: View
    private lateinit var paymentFormButtonsContainer: View
    private lateinit var paymentFormResultMessageContainer: View
    /**
     * Each holds whichever light or Black variant initPaymentButtons picked. updateButtons and the
     * flow methods touch only that variant, so the unused variant keeps its layout defaults.
     */
    private lateinit var gpayButton: View
    private lateinit var sberButton: View

    /**
     * The last snapshot from the presenter. Listeners that fire before the first onDataChanged
     * compare against EMPTY's values.
     */
    private var model = PaymentFormViewModel.EMPTY
    /**
     * Kept so setAccountField can detach and reattach this same watcher around programmatic text
     * changes. It is null until initFields runs.
     */
    private var accountFieldTextWatcher: TextWatcher? = null
    /**
     * Stays null until onMoneyFormatChanged runs. Every use is null-safe: getAmountText falls back
     * to toString, and the card and bonus values show empty text.
     */
    private var moneyFormat: MoneyFormat? = null

    /****** FRAGMENT ******/

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paymentFormPromoCodeContainer = view.findViewById(R.id.paymentFormPromoCodeContainer)
        paymentFormBonusDepositContainer = view.findViewById(R.id.paymentFormBonusDepositContainer)
        paymentFormAccountDepositContainer = view.findViewById(R.id.paymentFormAccountDepositContainer)
        paymentFormAccountFreeContainer = view.findViewById(R.id.paymentFormAccountFreeContainer)
        paymentFormCardContainer = view.findViewById(R.id.paymentFormCardContainer)
        paymentFormDebtContainer = view.findViewById(R.id.paymentFormDebtContainer)
        paymentFormButtonsContainer = view.findViewById(R.id.paymentFormButtonsContainer)
        paymentFormResultMessageContainer = view.findViewById(R.id.paymentFormResultMessageContainer)
        // Both helpers use requireView(), which is valid because the view already exists. They
        // must run after the containers are bound, since initFields attaches a click listener to
        // paymentFormPromoCodeContainer.
        initFields()
        initPaymentButtons()

    }

    private fun initFields() {
        // The full amount is shown struck through. The flag is OR-ed in so the other paint flags
        // stay as they were.
        requireView().findViewById<AppTextView4>(R.id.paymentFormOriginAmountView)
            .apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        paymentFormPromoCodeContainer.setOnClickListener {
            presenter.selectPromoCode()
        }
        // Only user drags reach the presenter. Values assigned in updateBonusDeposit report
        // fromUser as false, so a redraw does not loop back into setBonusAmount.
        requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).addOnChangeListener { _, value, fromUser -> if (fromUser) presenter.setBonusAmount(value) }
        requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).filters = DecimalDigitsInputFilter().inArray()
        val accountFieldTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires on every keystroke with the parsed field value. The presenter's reply
                // arrives as onDataChanged while the user is still typing, which is why
                // onDataChanged restores focus.
                presenter.setAccountAmount(getAccountFieldValue())
            }
        }
        requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).addTextChangedListener(accountFieldTextWatcher)
        // Stored after it is attached, so setAccountField removes and re-adds the very instance
        // that is registered.
        this.accountFieldTextWatcher = accountFieldTextWatcher
        requireView().findViewById<AppSwitch>(R.id.paymentFormDebtSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked != model.fields.debt.isOn) {
                presenter.toggleDebtActivated()
            }
        }
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormAccountDepositChangeButton).setOnClickListener {
            presenter.selectDeposit()
        }
    }

    private fun initPaymentButtons() {
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormPayButton).setOnClickListener {
            // The method ids sent to presenter.payment here and below are "paymentGate", "sberPay"
            // and "googlePay". onPaymentFinished and onSberpayPaymentSucceed reuse the same
            // strings.
            presenter.payment("paymentGate")
        }
        // The palette background decides the button variant: a light background uses the standard
        // buttons and any other uses the Black ones. The layout therefore needs all four ids.
        val isLightPalette = ThemeUtils.isLightColor(getPalette().background)
        gpayButton = if (isLightPalette) {
            requireView().findViewById(R.id.paymentFormGooglePayButton)
        } else {
            requireView().findViewById(R.id.paymentFormGooglePayButtonBlack)
        }
        gpayButton.setOnClickListener {
            presenter.startGooglePayment()
        }
        sberButton = if (isLightPalette) {
            requireView().findViewById(R.id.paymentFormSberPayButton)
        } else {
            requireView().findViewById(R.id.paymentFormSberPayButtonBlack)
        }
        sberButton.setOnClickListener {
            // The deep link from IntentUtils is passed with the payment request. The "sberPay" id
            // comes back in onSberpayPaymentSucceed.
            presenter.payment("sberPay", deeplink =  IntentUtils.getSberDeepLink())
        }
    }

    /****** PRESENTER CALLS ******/

    override fun onResume() {
        super.onResume()
        // The client is recreated on every resume for the current activity. A ready result goes to
        // presenter.onGooglePayReady, and the trailing lambda turns the other outcome into
        // onGooglePayReady(false).
        paymentManager.createPaymentsClient(requireActivity())
        paymentManager.preparePlatformPay(
            presenter::onGooglePayReady
        ) {
            presenter.onGooglePayReady(false)
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // If the fragment has no arguments, or they carry no param id, the presenter receives an
        // empty string instead of null.
        presenter.setData(arguments?.getParamId() ?: "")
    }

    override fun onMoneyFormatChanged(moneyFormat: MoneyFormat?) {
        // Only stored here. Formatting changes appear on the next onDataChanged, because nothing
        // is redrawn at this point.
        this.moneyFormat = moneyFormat
    }

    override fun onDataChanged(data: PaymentFormViewModel) {
        model = data
        // Focus is captured before hiding containers, because hiding a focused view's parent takes
        // its focus away. Restoring focus at the end keeps the account field focused across the
        // redraws its own watcher triggers.
        val restoreFocusView = view?.findFocus()
        hideAllContainers()
        // A status outside these five shows no content container. Only the promo, amount and
        // button parts below can still appear.
        when (model.status) {
            "form" -> updateViewStateForm()
            "empty" -> updateViewStateEmpty()
            "finish_with_success" -> updateViewStateSuccessFinish()
            "finish_with_timeout" -> updateViewStateTimeoutFinish()
            "finish_with_failure" -> updateViewStateFailureFinish()
        }
        // These run for every status and follow their own model flags. For example, in "empty"
        // updateAmountInfo hides the amount views, while updatePromoCodeInfo still shows the promo
        // container if isPromoCodeAllowed is set.
        updatePromoCodeInfo()
        updateAmountInfo()
        updateButtons()
        requireView().findViewById<AppProgressBar4>(R.id.paymentFormProgressBar).isVisible = model.isLoading
        activity?.invalidateOptionsMenu()
        restoreFocusView?.requestFocus()
    }

    /****** MISCELLANEOUS ******/

    override fun getComponentName(): String {
        return "payment_mixed"
    }

    private fun hideAllContainers() {
        paymentFormPromoCodeContainer.isVisible = false
        paymentFormBonusDepositContainer.isVisible = false
        paymentFormAccountDepositContainer.isVisible = false
        paymentFormAccountFreeContainer.isVisible = false
        paymentFormCardContainer.isVisible = false
        paymentFormDebtContainer.isVisible = false
        paymentFormButtonsContainer.isVisible = false
        paymentFormResultMessageContainer.isVisible = false
    }

    /**
     * Each section reads only model, not other views, so the call order does not matter. Each
     * section shows its container only when its field isAllowed.
     */
    private fun updateViewStateForm() {
        updateBonusDeposit()
        updateAccountDeposit()
        updateCard()
        updateDebt()
        updateAccountFree()
    }

    /**
     * Closing the empty state asks the presenter to leave. The three finish states below close the
     * activity directly: success closes with RESULT_OK, while failure and timeout close with
     * RESULT_CANCELED.
     */
    private fun updateViewStateEmpty() {
        showMessage(getString(R.string.payment_without_variants)) {
            presenter.leave()
        }
    }

    private fun updateViewStateFailureFinish() {
        showMessage(getSpellingResHelper().getString(R.string.payment_refused)) {
            closeWithCancel()
        }
    }

    private fun updateViewStateSuccessFinish() {
        showMessage(getString(R.string.purchase_snackbar_success)) {
            closeWithSuccess()
        }
    }

    private fun updateViewStateTimeoutFinish() {
        showMessage(getString(R.string.payment_waiting_timeout)) {
            closeWithCancel()
        }
    }

    /**
     * The slider runs from 0 to min(balance, max). For example, a balance of 300 and a max of 200
     * give valueTo 200. A balance of 0 hides the value, the description and the slider but keeps
     * the balance line.
     */
    private fun updateBonusDeposit() {
        val bonusField = model.fields.bonus
        paymentFormBonusDepositContainer.isVisible = bonusField.isAllowed
        if (!bonusField.isAllowed) return
        setAlphaByEnabled(paymentFormBonusDepositContainer, bonusField.isEnabled)
        // toInt truncates, so a max of 199.9 becomes 199 for both the plural text and the slider
        // bound.
        val maxBonus = bonusField.max.toInt()
        val balanceBonus = bonusField.balance.toInt()
        val amountBonus = bonusField.amount.toFloat()
        val balanceText = resources.getQuantityString(R.plurals.bonuses, balanceBonus, balanceBonus)
        val maxText = resources.getQuantityString(R.plurals.bonuses, maxBonus, maxBonus)
        requireView().findViewById<AppTextView4>(R.id.paymentFormBonusDepositBalanceView).text = getString(R.string.payment_type_balance_template, balanceText)
        // Chooses between the two tint values by sign: a positive balance gets one, and zero or a
        // negative balance gets the other.
        updateColors(requireView().findViewById(R.id.paymentFormBonusDepositBalanceView), balanceBonus)
        requireView().findViewById<AppTextView4>(R.id.paymentFormBonusDepositValueView).isVisible = balanceBonus > 0
        requireView().findViewById<AppTextView4>(R.id.paymentFormBonusDepositValueView).text = moneyFormat?.priceDisplayFormat?.format(amountBonus)
        requireView().findViewById<AppTextView4>(R.id.paymentFormBonusDepositDescriptionView).isVisible = balanceBonus > 0
        requireView().findViewById<AppTextView4>(R.id.paymentFormBonusDepositDescriptionView).text = getString(R.string.payment_by_bonus_max, maxText)
        requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).isVisible = balanceBonus > 0
        requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).isEnabled = bonusField.isEnabled &&
                bonusField.isEditable
        requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).valueFrom = 0f
        requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).valueTo = min(balanceBonus, maxBonus).toFloat()
        // The value is assigned only when it differs, after the range has been updated. An
        // unchanged amount therefore triggers no listener call.
        if (requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).value != amountBonus) requireView().findViewById<AppSlider>(R.id.paymentFormBonusDepositSlider).value = amountBonus
    }

    private fun updateAccountFree() {
        val accountFreeField = model.fields.accountFree
        paymentFormAccountFreeContainer.isVisible = accountFreeField.isAllowed
    }

    /**
     * Fills the account section from the account balance and amount. The description also uses the
     * bonus balance and whether a card is allowed.
     */
    private fun updateAccountDeposit() {
        val accountField = model.fields.account
        paymentFormAccountDepositContainer.isVisible = accountField.isAllowed
        if (!accountField.isAllowed) return
        setAlphaByEnabled(paymentFormAccountDepositContainer, accountField.isEnabled)
        val priceAmount = model.amount.toFloat()
        // The currency text is the formatter's output for 0 with the "0" characters removed. A
        // format of "0 X" leaves " X".
        val currency = moneyFormat?.format(0)?.replace("0", "").orEmpty()
        val amountAccount = accountField.amount.toFloat()
        val balanceBonus = model.fields.bonus.balance.toFloat()
        val balanceAccount = accountField.balance.toFloat()
        val hasBalance = balanceAccount > 0
        // Funds are sufficient when a card can pay the rest, or when the bonus and account
        // balances cover the price. For example, price 1000 with bonus 300 and account 500 gives
        // 800, which is insufficient unless the card is allowed.
        val hasSufficientFunds = model.fields.card.isAllowed || priceAmount <= (balanceBonus + balanceAccount)
        val balanceText = moneyFormat?.format(balanceAccount)
        requireView().findViewById<AppTextView4>(R.id.paymentFormAccountDepositBalanceView).text = getString(R.string.payment_type_balance_template, balanceText)
        updateColors(requireView().findViewById(R.id.paymentFormAccountDepositBalanceView), balanceAccount)
        requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).isVisible = hasBalance
        requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).isEnabled = accountField.isEnabled &&
                accountField.isEditable
        requireView().findViewById<AppTextView4>(R.id.paymentFormAccountDepositCurrencyView).isVisible = hasBalance
        requireView().findViewById<AppTextView4>(R.id.paymentFormAccountDepositCurrencyView).text = currency
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormAccountDepositChangeButton).isVisible = accountField.canChange
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormAccountDepositChangeButton).isEnabled = accountField.isEnabled
        // The field is rewritten only when its parsed value differs from the model amount. Text
        // the user typed that already parses to that amount stays as typed, cursor included.
        setAccountField(amountAccount)
        requireView().findViewById<AppTextView4>(R.id.paymentFormAccountDepositDescriptionView).isVisible = hasBalance
        requireView().findViewById<AppTextView4>(R.id.paymentFormAccountDepositDescriptionView).text =
            when {
                // The first match wins. When the bonus balance equals the price, the full-by-bonus
                // text shows even if there is an account balance. The else branch is reached only
                // when hasBalance is false, and then the description is hidden anyway.
                balanceBonus == priceAmount -> getString(R.string.payment_full_by_bonus_account)
                !hasSufficientFunds -> getString(R.string.payment_insufficient_funds_available)
                hasBalance -> getString(R.string.payment_with_usage_deposit_account)
                else -> ""
            }
    }

    /**
     * Describes how the card share relates to the price, using the chosen amounts rather than the
     * balances.
     */
    private fun updateCard() {
        val cardField = model.fields.card
        paymentFormCardContainer.isVisible = cardField.isAllowed
        if (!cardField.isAllowed) return
        setAlphaByEnabled(paymentFormCardContainer, cardField.isEnabled)
        val priceAmount = model.amount.toDouble()
        val amountBonus = model.fields.bonus.amount.toDouble()
        val amountAccount = model.fields.account.amount.toDouble()
        val amountCard = cardField.amount.toDouble()
        requireView().findViewById<AppTextView4>(R.id.paymentFormCardValueField).text = moneyFormat?.format(cardField.amount) ?: ""
        requireView().findViewById<AppTextView4>(R.id.paymentFormCardDescriptionView).text =
            when {
                // Checks run in order. For example, price 1000 with card 0, bonus 200 and account
                // 800 skips the first three checks and shows full by deposit. With card 400 it
                // shows part by card.
                amountCard == priceAmount -> getString(R.string.payment_full_by_card)
                amountCard > 0 -> getString(R.string.payment_part_by_card)
                amountBonus == priceAmount -> getString(R.string.payment_full_by_bonus_account)
                amountAccount + amountBonus == priceAmount -> getString(R.string.payment_full_by_deposit_account)
                else -> ""
            }
    }

    private fun updateDebt() {
        val debtField = model.fields.debt
        paymentFormDebtContainer.isVisible = debtField.isAllowed
        // The container follows isAllowed, but the switch shows only when the field is editable. A
        // debt that is allowed but fixed shows its description without a switch.
        requireView().findViewById<AppSwitch>(R.id.paymentFormDebtSwitch).isVisible = debtField.isEditable
        requireView().findViewById<AppTextView4>(R.id.paymentFormDebtDescriptionView).isGone = !debtField.isAllowed
        // Assigned only on a mismatch, so the switch listener fires only when the state really
        // changes. Because model already matches, the listener sends no toggle.
        if (requireView().findViewById<AppSwitch>(R.id.paymentFormDebtSwitch).isChecked != debtField.isOn) requireView().findViewById<AppSwitch>(R.id.paymentFormDebtSwitch).isChecked = debtField.isOn
    }

    override fun navigateToSelectingPaymentVariant(paramId: String) {
        // All three navigation calls do nothing when the fragment has no activity.
        activity?.startDesignSelectPaymentVariant(paramId)
    }

    override fun navigateToSelectingPaymentDeposit(paramId: String) {
        activity?.startDesignSelectPaymentDeposit(paramId)
    }

    override fun navigateToEditPromoCode(paramId: String) {
        activity?.startDesignPromoCodeEdit(paramId)
    }

    override fun onPromoCodeWrong() {
        // Shown in the child fragment manager with no tag, so nothing here prevents a second
        // dialog from stacking on top.
        AlertDialogFragment.AlertDialogBuilder(requireContext())
            .setMessage(R.string.promo_code_entered_incorrectly)
            .build()
            .show(childFragmentManager, null)
    }

    override fun finishWithResult(success: Boolean) {
        // Maps the presenter's outcome onto the same closes the finish states use.
        if (success) closeWithSuccess() else closeWithCancel()
    }

    /****** INTERNAL ******/
    private fun showMessage(text: String, listener: () -> Unit) {
        // Each call replaces the close button's listener, so only the latest state's action runs.
        paymentFormResultMessageContainer.isVisible = true
        requireView().findViewById<AppTextView4>(R.id.paymentFormResultMessageView).setTextOrHide(text)
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormResultCLoseButton).setOnClickListener { listener() }
    }

    private fun updateAmountInfo() {
        // Only "empty" hides the amounts. The gift icon follows isGift in every status. The
        // struck-through full amount appears only when amountFull is nonzero, so an amountFull of
        // 0 shows the total alone.
        val isAmountVisible = model.status != "empty"
        requireView().findViewById<AppTextView4>(R.id.paymentFormAmountLabelView).isVisible = isAmountVisible
        requireView().findViewById<AppIconView>(R.id.paymentFormGiftIconView).isVisible = model.isGift
        requireView().findViewById<AppTextView4>(R.id.paymentFormTotalAmountView).isVisible = isAmountVisible
        requireView().findViewById<AppTextView4>(R.id.paymentFormTotalAmountView).text = getAmountText(model.amount)
        requireView().findViewById<AppTextView4>(R.id.paymentFormOriginAmountView).isVisible = isAmountVisible && model.amountFull.toFloat() != 0f
        requireView().findViewById<AppTextView4>(R.id.paymentFormOriginAmountView).text = getAmountText(model.amountFull)
    }

    private fun updatePromoCodeInfo() {
        paymentFormPromoCodeContainer.isVisible = model.isPromoCodeAllowed
        if (!model.isPromoCodeAllowed) return
        // A blank code shows the action prompt. A non-blank code shows the label and the value
        // instead. When the code is not editable, clicks on the container are disabled and the
        // icon is hidden.
        val isPromoCodeVisible = model.promoCode.isNotBlank()
        paymentFormPromoCodeContainer.isEnabled = model.isPromoCodeEditable
        requireView().findViewById<AppIconView>(R.id.paymentFormPromoCodeIconView).isVisible = model.isPromoCodeEditable
        requireView().findViewById<AppTextView4>(R.id.paymentFormPromoCodeActionView).isVisible = !isPromoCodeVisible
        requireView().findViewById<AppTextView4>(R.id.paymentFormPromoCodeLabelView).isVisible = isPromoCodeVisible
        requireView().findViewById<AppTextView4>(R.id.paymentFormPromoCodeValueView).isGone = !isPromoCodeVisible
        requireView().findViewById<AppTextView4>(R.id.paymentFormPromoCodeValueView).text = model.promoCode
    }

    private fun updateButtons() {
        // The pay button reads "payment by debt" while debt is on. It is shown by
        // isSelectionEnabled and enabled by isPaymentEnabled.
        val paymentButtonText = if (model.fields.debt.isOn) R.string.payment_by_debt else R.string.pay
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormPayButton).text = getString(paymentButtonText)
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormPayButton).isVisible = model.isSelectionEnabled
        requireView().findViewById<AppMaterialButton>(R.id.paymentFormPayButton).isEnabled = model.isPaymentEnabled
        sberButton.isVisible = model.isSberPayAllowed
        sberButton.isEnabled = model.isSberPayEnabled
        gpayButton.isVisible = model.isGooglePayAllowed
        gpayButton.isEnabled = model.isGooglePayEnabled
        // Reads the visibilities just assigned, so the row is hidden only when all three buttons
        // are hidden.
        paymentFormButtonsContainer.isVisible = gpayButton.isVisible || sberButton.isVisible || requireView().findViewById<AppMaterialButton>(R.id.paymentFormPayButton).isVisible
    }

    private fun getAmountText(amount: Number): String {
        // Without a format, 1500 is shown as "1500" with no currency.
        return moneyFormat?.format(amount) ?: amount.toString()
    }

    private fun setAlphaByEnabled(view: View, isEnabled: Boolean) {
        // Dims only the container. The enabled state of the controls inside is set separately by
        // each update method.
        view.alpha = if (isEnabled) 1f else 0.5f
    }

    private fun updateColors(view: AppTextView4, value: Number) {
        val colorFactor = if (value.toFloat() > 0f) 15 else 8
        view.setTextTintEnum(colorFactor)
        view.setBgTintEnum(colorFactor)
        view.withPalette()
    }

    private fun setAccountField(value: Float) {
        // Comparing parsed values avoids needless rewrites. Removing the watcher during setText
        // stops the programmatic change from calling presenter.setAccountAmount and looping. The
        // cursor is moved to the end of the new text.
        if (getAccountFieldValue() == value) return
        requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).removeTextChangedListener(accountFieldTextWatcher)
        requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).setText(moneyFormat?.priceDisplayFormat?.format(value))
        requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).setSelection(requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).length())
        requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).addTextChangedListener(accountFieldTextWatcher)
    }

    private fun getAccountFieldValue(): Float {
        // Reads the live field text on every call. The text is never cached.
        return requireView().findViewById<AppMaterialEditText4>(R.id.paymentFormAccountDepositField).text?.toString().toFloatNumberOrZero()
    }

    private fun closeWithSuccess() {
        // Both close helpers do nothing once the fragment is detached from its activity.
        activity?.apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun closeWithCancel() {
        activity?.apply {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun startWebPayFlow(url: String, purchaseCase: String?) {
        performPurchase(url, purchaseCase)
    }

    override fun startGooglePayFlow(properties: PaymentManager.PaymentProperties.GooglePay) {
        // Blocks repeated taps while the flow is open. onPaymentFinished makes the button
        // clickable again.
        gpayButton.isClickable = false
        // 52 is the request code the payment result comes back with
        paymentManager.performPayment(
            requireActivity(),
            52,
            "googlePay",
            properties
        )
    }

    override fun startSberPayFlow(deepLink: String, fallbackUrl: String) {
        // Clicks are blocked while SberPay is open; onSberpayPaymentSucceed makes the button
        // clickable again.
        sberButton.isClickable = false
        val sberIntent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        // Opens the deep link when some app can handle it, otherwise opens the fallback URL in
        // whatever handles ACTION_VIEW.
        if(IntentUtils.isIntentCanBeHandled(context, sberIntent)){
            IntentUtils.open(context, sberIntent)
        } else {
            val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl))
            IntentUtils.open(context, fallbackIntent)
        }
    }

    override fun onSberpayPaymentSucceed() {
        // Reports completion under the same "sberPay" id used to start the payment, then lifts the
        // click block set in startSberPayFlow.
        presenter.onPaymentCompleted("sberPay")
        sberButton.isClickable = true
    }

    override fun onPaymentFinished(resultCode: Int, data: Intent?) {
        // A token from the manager is sent back as a "googlePay" payment. The button becomes
        // clickable again after the call returns, whatever the result.
        paymentManager.onPaymentFinished(
            resultCode,
            data,
            onPaymentDataResult = {
                presenter.payment("googlePay", paymentToken = it)
            }
        )
        gpayButton.isClickable = true
    }

    /**
     * Both layout choices ignore the variant and always return the same layouts.
     */
    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_payment_form_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_payment_form_cards
    }

    companion object {
        /**
         * Starts from the base screen arguments and merges the custom bundle into them, so keys in
         * bundle overwrite base keys of the same name. onScreenReady later reads the param id from
         * these arguments.
         */
        fun newInstance(screen: String, bundle: Bundle? = null): PaymentFormFragment {
            return PaymentFormFragment().apply {
                arguments = DesignFragment.getArgBundle(screen).apply {
                    bundle?.let { customArgs -> putAll(customArgs) }
                }
            }
        }
    }
}
