package com.elsanor.mobifitnessdemo.mvp.model.dto

import com.elsanor.mobifitnessdemo.api.models.ShopSku

/** The catalog of the club; only [skuIds] where given (what a booking needs). */
data class ShoppingListArgsDto(val clubId: Long = 0, val skuIds: List<String> = emptyList())

/** A product, with one of its price types where [priceTypeId] is set. */
data class ShoppingSkuArgsDto(val sku: ShopSku = ShopSku(), val priceTypeId: String = "")
