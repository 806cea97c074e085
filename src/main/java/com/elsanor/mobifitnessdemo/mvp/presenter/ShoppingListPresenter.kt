package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ShoppingListView

/** The catalog (products) or a product's price types ([priceTypes]). */
interface ShoppingListPresenter : Presenter<ShoppingListView> {
    fun loadItems(paramId: String, priceTypes: Boolean)
    /**
     * position indexes the loaded items, whether products or price types.
     */
    fun selectItem(position: Int)
}
