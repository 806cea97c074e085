package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.util.UUID

/**
 * The club shop: products per club ("shopSkus": a price or price types, the agreement and whether it must be
 * confirmed, whether a gift is allowed), purchases ("shopPurchases", with the gift recipient) and the countries'
 * phone masks ("phoneMasks"). A free product is bought at once; a paid one by its payment, which calls
 * [recordShopPurchase] for the product or price type it pays ([shopPrice] tells what it costs).
 */
internal fun StubServer.shopRoutes(method: String, path: String, query: Map<String, String>, body: String, token: String?): JsonElement? =
    when ("$method $path") {
        "GET shop/skus" -> JsonArray().apply {
            state.getAsJsonArray("shopSkus").filter { it.asJsonObject["clubId"].asString == query["clubId"] }.forEach { add(it) }
        }
        "POST shop/purchases" -> customer(token)?.let { customer ->
            val request = JsonParser.parseString(body).asJsonObject
            val objectId = request["objectId"].asString
            val price = shopPrice(objectId) ?: return@let null
            if (price.signum() != 0) return@let null
            recordShopPurchase(customer["id"].asString, objectId, request["recipient"]?.takeIf { it.isJsonObject }?.asJsonObject)
        }
        "GET phone-masks" -> state["phoneMasks"]
        else -> null
    }

/** The price of a product or of one of its price types; null for an unknown id. */
internal fun StubServer.shopPrice(objectId: String): BigDecimal? =
    state.getAsJsonArray("shopSkus").map { it.asJsonObject }.firstNotNullOfOrNull { sku ->
        if (sku["id"].asString == objectId) sku["price"]?.asBigDecimal
        else sku["priceTypes"]?.asJsonArray?.map { it.asJsonObject }?.firstOrNull { it["id"].asString == objectId }?.get("price")?.asBigDecimal
    }

/** The bought product, the customer's, or the recipient's where it is a gift. */
internal fun StubServer.recordShopPurchase(customerId: String, objectId: String, recipient: JsonObject?): JsonObject =
    JsonObject().apply {
        addProperty("id", UUID.randomUUID().toString())
        addProperty("customerId", customerId)
        addProperty("objectId", objectId)
        addProperty("price", shopPrice(objectId))
        add("recipient", recipient)
        addProperty("status", "paid")
    }.also { state.getAsJsonArray("shopPurchases").add(it) }
