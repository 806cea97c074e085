package com.elsanor.mobifitnessdemo.mvp.viewmodel

/** A line of a shop list: a product or a price type. */
data class ShoppingListItem(val title: String, val priceText: String)
