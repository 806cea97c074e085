/*
 * Screen contract for a shop list: it is handed its lines and told to open an item's details by
 * param id.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ShoppingListItem

interface ShoppingListView : MvpView {
    fun onItemsLoaded(items: List<ShoppingListItem>)
    fun openDetails(paramId: String)
}
