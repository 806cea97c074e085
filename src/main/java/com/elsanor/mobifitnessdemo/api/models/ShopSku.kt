/*
 * Data classes for the shop's products and their price types, the purchase request and its result,
 * and country phone masks, which Gson reads and writes for ServerApi. The defaults give Gson a
 * no-argument constructor, so a key the server leaves out keeps its default.
 */
package com.elsanor.mobifitnessdemo.api.models

/** A product of the club shop: a price, or price types to choose from. */
data class ShopSku(
    val id: String = "",
    val clubId: Long = 0,
    val title: String = "",
    val description: String? = null,
    val restriction: String? = null,
    val price: String? = null,
    val priceTypes: List<ShopPriceType>? = null,
    val agreementUrl: String? = null,
    val agreementConfirmNeeded: Boolean = false,
    val giftAllowed: Boolean = false
)

data class ShopPriceType(val id: String = "", val title: String = "", val description: String? = null, val price: String? = null)

/**
 * A null recipient is left out of the JSON body, because Gson skips null fields by default.
 */
data class ShopPurchaseRequest(val clubId: Long, val objectId: String, val recipient: ShopRecipient?)

data class ShopRecipient(val name: String, val email: String, val phone: String)

data class ShopPurchase(val id: String = "", val status: String = "")

data class CountryPhoneMask(val isoCode: String = "", val title: String = "", val mask: String = "")
