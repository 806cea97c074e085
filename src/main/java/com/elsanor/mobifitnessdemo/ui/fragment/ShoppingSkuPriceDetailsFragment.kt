/*
 * Shows one priced item's title, formatted price, description and an optional agreement block, and
 * forwards user actions to the presenter. onViewCreated caches the containers and wires the click
 * and check listeners to the presenter, and onScreenReady asks the presenter to load data for the
 * id taken from the arguments. The presenter pushes a view model through onDataChanged, which
 * stores it in model and redraws the screen. updateRulesBlock and openAgreementLink read that
 * stored model, so they always reflect the last pushed state. Navigation to payment or finishing
 * the activity happens only when the presenter calls back.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuPriceDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingSkuPriceDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingSkuPriceDetailsViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignPaymentForm
import com.elsanor.mobifitnessdemo.ui.common.startDesignWeb
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconCheckableView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide
import com.elsanor.mobifitnessdemo.utils.getParamId

class ShoppingSkuPriceDetailsFragment : DesignMvpFragment<ShoppingSkuPriceDetailsView, ShoppingSkuPriceDetailsPresenter>(), ShoppingSkuPriceDetailsView {

    /**
     * Starts as a default model so that openAgreementLink has a value to read before the first
     * onDataChanged.
     */
    private var model: ShoppingSkuPriceDetailsViewModel = ShoppingSkuPriceDetailsViewModel()
    /**
     * Assigned in onViewCreated; reading these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var descriptionContainer: View
    private lateinit var rulesContainer: View

    override fun getComponentName(): String {
        return "shopping_sku_price_detail"
    }

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_shopping_sku_details_1_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_shopping_sku_details_1_cards
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        descriptionContainer = view.findViewById(R.id.shoppingSkuDetailsDescriptionContainer)
        rulesContainer = view.findViewById(R.id.shoppingSkuDetailsRulesContainer)
        // The restriction block and the price-type button are hidden unconditionally, and nothing
        // in this class shows them again.
        view.findViewById<View>(R.id.shoppingSkuDetailsRestrictionContainer).isVisible = false
        view.findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsChoosePriceTypeButton).isVisible = false
        view.findViewById<AppTextView4>(R.id.shoppingSkuDetailsRulesLink).apply {
            paint.isUnderlineText = true
            setOnClickListener { openAgreementLink() }
        }
        // The presenter records the new state, and updateRulesBlock resets the box from
        // model.agreementConfirmed on the next onDataChanged.
        view.findViewById<AppIconCheckableView>(R.id.shoppingSkuDetailsRulesCheckView).setCheckedChangeListener { checked ->
            presenter.setAgreementConfirmed(checked)
        }
        view.findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseButton)
                .setOnClickListener { presenter.confirm() }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // A missing argument bundle or id is passed on as an empty id; onDataChanged then keeps
        // the purchase button hidden because the id is blank.
        presenter.setData(arguments?.getParamId() ?: "")
    }

    override fun onDataChanged(data: ShoppingSkuPriceDetailsViewModel) {
        // Stored before updateRulesBlock runs, because that method reads model rather than data.
        model = data
        // Without a money format, setTextOrHide is handed an empty string instead of a price.
        val priceText = data.moneyFormat?.format(data.price, true)
            ?: ""
        requireView().findViewById<AppTextView4>(R.id.shoppingSkuDetailsTitleView).setText(data.title)
        requireView().findViewById<AppTextView4>(R.id.shoppingSkuDetailsSubtitleView)
                .setTextOrHide(priceText)
        descriptionContainer.isVisible = data.description.isNotBlank()
        updateRulesBlock()
        requireView().findViewById<AppTextView4>(R.id.shoppingSkuDetailsDescriptionView)
                .setText(data.description)
        requireView().findViewById<AppProgressBar4>(R.id.shoppingSkuDetailsProgressBar).isVisible = data.isLoading
        // Enabling follows the model, but visibility also needs a non-blank id and no loading. For
        // example, id "" keeps the button hidden even when purchaseEnabled is true.
        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseButton).isEnabled = model.purchaseEnabled
        requireView().findViewById<AppMaterialButton>(R.id.shoppingSkuDetailsPurchaseButton).isVisible = data.id.isNotBlank() && !data.isLoading
    }

    override fun navigateToPayment(paramId: String) {
        activity?.startDesignPaymentForm(paramId)
    }

    override fun finishWithSuccess() {
        // Does nothing when the fragment is not attached to an activity.
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun openAgreementLink() {
        activity?.run {
            startDesignWeb(model.agreementUrl, getString(R.string.activity_title_agreement))
        }
    }

    private fun updateRulesBlock() {
        // The block is hidden while loading or when there is no agreement link, and the text and
        // checkbox are then left unchanged.
        val visible = model.hasAgreementLink && !model.isLoading
        rulesContainer.isVisible = visible
        if (!visible) return

        // When confirmation is required, the link shows the read-and-agree wording together with
        // the checkbox. Otherwise it shows the plain agreement wording and hides the checkbox.
        val agreementText = if (model.agreementConfirmNeeded) {
            R.string.read_and_agree_with_buy_offer
        } else {
            R.string.agree_with_buy_offer
        }
        requireView().findViewById<AppTextView4>(R.id.shoppingSkuDetailsRulesLink).setText(agreementText)
        requireView().findViewById<AppIconCheckableView>(R.id.shoppingSkuDetailsRulesCheckView).apply {
            isVisible = model.agreementConfirmNeeded
            setChecked(model.agreementConfirmed)
        }
    }

    companion object {
        /**
         * Builds the base arguments for screenName, then merges the extra bundle over them, so its
         * keys replace same-named keys from getArgBundle.
         */
        fun newInstance(screenName: String, bundle: Bundle? = null) = ShoppingSkuPriceDetailsFragment().apply {
            arguments = DesignFragment.getArgBundle(screenName).also { argBundle ->
                bundle?.let { argBundle.putAll(it) }
            }
        }
    }
}
