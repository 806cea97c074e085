/*
 * Shows one purchasable item's details, price, agreement block and purchase buttons, and passes
 * user actions to ShoppingSkuDetailsPresenter. Once the screen is ready, two lifecycle-bound
 * subscriptions feed presenter state into dataChanged and presenter commands into onCommand.
 * dataChanged stores the latest SkuDetailsViewModel in model, which updateRulesBlock and
 * openAgreementLink read afterwards, so clicks always act on the most recent state. The lateinit
 * containers are set in initViews during onViewCreated and are read by dataChanged, so state must
 * not be delivered before the view exists. Navigation commands open payment, price-type, recipient
 * or web screens, or close the activity with RESULT_OK.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.ApiErrorType
import com.elsanor.mobifitnessdemo.api.ApiException
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.model.dto.NavigationCommand
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SkuDetailsViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignPaymentForm
import com.elsanor.mobifitnessdemo.ui.common.startDesignShoppingSkuPrices
import com.elsanor.mobifitnessdemo.ui.common.startDesignWeb
import com.elsanor.mobifitnessdemo.ui.common.startShoppingPurchaseRecipient
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconCheckableView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.utils.getParamId

class ShoppingSkuDetailsFragment : DesignMvpFragment<MvpView, ShoppingSkuDetailsPresenter>() {

    /**
     * Starts as a default model so openAgreementLink has a value before the first state arrives;
     * each emission replaces it whole.
     */
    private var model = SkuDetailsViewModel()

    /**
     * Looked up once in initViews; reading any of these before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shoppingSkuDetailsDescriptionContainer: View
    private lateinit var shoppingSkuDetailsRestrictionContainer: View
    private lateinit var shoppingSkuDetailsRulesContainer: View

    override fun getTitle(context: Context, spellingHelper: SpellingResHelper): String {
        return spellingHelper.getString(R.string.activity_label_shopping_list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)

        // The link reads its URL from the cached model at click time, not from the fragment
        // arguments.
        requireView().findViewById<AppTextView4>(R.id.shoppingSkuDetailsRulesLink).paint.isUnderlineText = true
        requireView().findViewById<AppTextView4>(R.id.shoppingSkuDetailsRulesLink).setOnClickListener { openAgreementLink() }
        // The checkbox only reports changes; its shown state is later overwritten from
        // model.agreementConfirmed in updateRulesBlock, so the presenter's state decides what is
        // displayed.
        requireView().findViewById<AppIconCheckableView>(R.id.shoppingSkuDetailsRulesCheckView).checkedChangeListener = { checked -> presenter.setAgreementConfirmed(checked) }
        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseButton).setOnClickListener { presenter.selectSku() }
        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseAsGiftButton).setOnClickListener { presenter.selectSkuAsGift() }
        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsChoosePriceTypeButton).setOnClickListener { presenter.selectPriceTypes() }
        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsChoosePriceTypeButton).text = spellingResHelper.getString(R.string.select_trainer)
    }

    private fun initViews(view: View) {
        shoppingSkuDetailsDescriptionContainer = view.findViewById(R.id.shoppingSkuDetailsDescriptionContainer)
        shoppingSkuDetailsRestrictionContainer = view.findViewById(R.id.shoppingSkuDetailsRestrictionContainer)
        shoppingSkuDetailsRulesContainer = view.findViewById(R.id.shoppingSkuDetailsRulesContainer)
    }

    private fun openAgreementLink() {
        activity?.let {
            // Uses agreementUrl from the last dataChanged call, or the default model's value if no
            // state has arrived yet; a detached fragment has no activity and the call is skipped.
            it.startDesignWeb(model.agreementUrl, getString(R.string.activity_title_agreement))
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Subscription is bound to this fragment's lifecycle; a missing id argument becomes an
        // empty string, which is passed to the presenter unchanged.
        UiLifecycleRxObserver(
            this,
            presenter.observeState(arguments?.getParamId() ?: ""),
            ::dataChanged
        )
        UiLifecycleRxObserver(
            this,
            presenter.observeCommands(),
            ::onCommand
        )
    }

    /**
     * Called for every emitted state and redraws the whole screen from it, so the view keeps no
     * state of its own between emissions.
     */
    internal fun dataChanged(model: SkuDetailsViewModel) {
        this.model = model

        // When price types exist a generic label replaces the amount; otherwise the price is
        // formatted by moneyFormat, and a null moneyFormat yields an empty string.
        val price: String = when {
            model.hasPriceTypes -> getString(R.string.price_types_available)
            else -> model.moneyFormat?.format(model.price, true) ?: ""
        }

        requireView().findViewById<AppTextView4>(R.id.shoppingSkuDetailsTitleView).setTextOrHide(model.title)
        requireView().findViewById<AppTextView4>(R.id.shoppingSkuDetailsSubtitleView).setTextOrHide(price)
        // Visibility uses isNotBlank, so whitespace-only text hides the container even though the
        // text below is still assigned.
        shoppingSkuDetailsDescriptionContainer.isVisible = model.description.isNotBlank()
        shoppingSkuDetailsRestrictionContainer.isVisible = model.restriction.isNotBlank()
        requireView().findViewById<AppTextView4>(R.id.shoppingSkuDetailsDescriptionView).text = model.description
        requireView().findViewById<AppTextView4>(R.id.shoppingSkuDetailsRestrictionView).text = model.restriction

        updateRulesBlock()

        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseButton).isEnabled = model.purchaseEnabled
        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseButton).isVisible = model.purchaseAllowed
        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseAsGiftButton).isEnabled = model.purchaseEnabled
        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseAsGiftButton).isVisible = model.purchaseAsGiftAllowed
        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseAsGiftButton).isEnabled = model.purchaseAsGiftEnabled
        // Hidden while loading even if price types exist, so it appears only once loading
        // finishes.
        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsChoosePriceTypeButton).isVisible = !model.isLoading && model.hasPriceTypes
        requireView().findViewById<AppProgressBar4>(R.id.shoppingSkuDetailsProgressBar).isVisible = model.isLoading
    }

    private fun updateRulesBlock() {
        // Example: with an agreement link but hasPriceTypes true, visible is false, the container
        // is hidden and the method returns before touching the link text or checkbox.
        val visible: Boolean = model.hasAgreementLink() && !model.hasPriceTypes && !model.isLoading
        shoppingSkuDetailsRulesContainer.isVisible = visible
        if (!visible) return

        // The wording depends on whether explicit confirmation is required; the checkbox below is
        // shown only in that case.
        requireView().findViewById<AppTextView4>(R.id.shoppingSkuDetailsRulesLink).setText(when {
            model.agreementConfirmNeeded -> R.string.read_and_agree_with_buy_offer
            else -> R.string.agree_with_buy_offer
        })
        requireView().findViewById<AppIconCheckableView>(R.id.shoppingSkuDetailsRulesCheckView).isVisible = model.agreementConfirmNeeded
        requireView().findViewById<AppIconCheckableView>(R.id.shoppingSkuDetailsRulesCheckView).isChecked = model.agreementConfirmed
    }

    /**
     * Events that are neither a Throwable nor a NavigationCommand are ignored.
     */
    internal fun onCommand(event: Any) {
        when (event) {
            is Throwable -> onError(event)
            is NavigationCommand -> onNavigation(event)
        }
    }

    private fun onNavigation(command: NavigationCommand) {
        // Unknown targets do nothing, and with no attached activity every branch is skipped
        // through the safe call.
        when (command.target) {
            "nav_payment" -> activity?.startDesignPaymentForm(command.paramId)
            "nav_price_types" -> activity?.startDesignShoppingSkuPrices(command.paramId)
            "nav_success_finish" -> {
                // The result is set before finish so the calling screen receives RESULT_OK.
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
            "nav_gift_certificate" -> activity?.startShoppingPurchaseRecipient(command.paramId)
        }
    }

    override fun onError(throwable: Throwable) {
        // Number parsing failures are reported as a generic external error
        val correctedThrowable: Throwable? = when {
            throwable is NumberFormatException -> null
            else -> throwable
        }
        super.onError(correctedThrowable ?: ApiException(ApiErrorType.EXTERNAL_ERROR))
    }

    /**
     * The variant is ignored, so every variant gets the same layout.
     */
    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_shopping_sku_details_1_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_shopping_sku_details_1_cards
    }

    override fun getComponentName(): String {
        return "shopping_sku_detail"
    }

    companion object {
        /**
         * Entries from bundle are added on top of the base arguments from getArgBundle; putAll
         * overwrites any key the two share.
         */
        fun newInstance(
            screenName: String,
            bundle: Bundle? = null
        ): ShoppingSkuDetailsFragment {
            return ShoppingSkuDetailsFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName).apply {
                    bundle?.let {
                        putAll(it)
                    }
                }
            }
        }
    }
}
