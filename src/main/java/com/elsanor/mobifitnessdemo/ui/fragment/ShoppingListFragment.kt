/*
 * Lists either products or one product's price types in a single vertical container. The mode is
 * stored in the arguments and read each time it is needed: it chooses the component name, the
 * presenter's load mode and which details screen to open. The presenter delivers items to
 * onItemsLoaded, a tap reports the row's position back, and the presenter answers with openDetails
 * carrying the id to show.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.widget.LinearLayout
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingListPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingListView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingListItem
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignShoppingSkuDetails
import com.elsanor.mobifitnessdemo.ui.common.startDesignShoppingSkuPriceDetails
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.utils.getParamId

/** The club's products ("shopping_list"), or a product's price types ("shopping_sku_prices"); a tap opens its details. */
class ShoppingListFragment : DesignMvpFragment<ShoppingListView, ShoppingListPresenter>(), ShoppingListView {

    private val isPriceTypes: Boolean
        get() = arguments?.getBoolean(ARG_PRICE_TYPES) == true

    override fun getComponentName(): String = if (isPriceTypes) "shopping_sku_prices" else "shopping_list"

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_shopping_list

    /**
     * The canvas and cards variants use the same layout.
     */
    override fun getCardsLayoutId(variant: String): Int = R.layout.component_shopping_list

    override fun onScreenReady() {
        super.onScreenReady()
        // Passes an empty string when there is no param id.
        presenter.loadItems(arguments?.getParamId() ?: "", isPriceTypes)
    }

    override fun onItemsLoaded(items: List<ShoppingListItem>) {
        val list = requireView().findViewById<LinearLayout>(R.id.shoppingListContainer)
        list.removeAllViews()
        items.forEachIndexed { position, item ->
            list.addView(AppTextView4(requireContext()).apply {
                // A blank title or price is dropped, e.g. an item with an empty price shows only
                // its title on one line.
                text = listOf(item.title, item.priceText).filter { it.isNotBlank() }.joinToString("\n")
                // Padding is in raw pixels.
                setPadding(32, 24, 32, 24)
                // Reports the position, not the item, so the presenter must map it against the
                // same order it delivered.
                setOnClickListener { presenter.selectItem(position) }
            })
        }
    }

    override fun openDetails(paramId: String) {
        // Nothing opens when the fragment has no activity.
        if (isPriceTypes) activity?.startDesignShoppingSkuPriceDetails(paramId) else activity?.startDesignShoppingSkuDetails(paramId)
    }

    companion object {
        private const val ARG_PRICE_TYPES = "arg_price_types"

        fun newInstance(screenName: String, bundle: Bundle?, priceTypes: Boolean) = ShoppingListFragment().apply {
            arguments = DesignFragment.getArgBundle(screenName).apply {
                bundle?.let { putAll(it) }
                // Put after the caller's bundle, so it overrides a value under the same key there.
                putBoolean(ARG_PRICE_TYPES, priceTypes)
            }
        }
    }
}
