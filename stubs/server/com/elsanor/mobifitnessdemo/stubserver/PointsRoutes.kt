package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Loyalty points of the customer whom the token names: the account settings (name, phone, card format, promo
 * code, balance, body info) from "pointsAccounts" (customer id to account), its history, the ways to earn
 * ("pointsInfo"), the prizes and their orders ("prizeOrders"), and the app-usage achievement
 * ("appUsageAchievement"), paid once per five days.
 */
internal fun StubServer.pointsRoutes(method: String, path: String, query: Map<String, String>, body: String, token: String?): JsonElement? {
    if (!path.startsWith("account/")) return null
    val customer = customer(token) ?: return null
    val account = pointsAccount(customer)
    return when ("$method $path") {
        "GET account/settings" -> if (query["customerId"].isNullOrBlank()) accountSettings(customer) else null
        "GET account/points/history" -> JsonArray().apply {
            account.getAsJsonArray("history").sortedByDescending { it.asJsonObject["date"].asLong }.forEach { add(it) }
        }
        "GET account/points/info" -> state["pointsInfo"]
        "GET account/prizes" -> state["prizes"]
        "POST account/achievements/app_usage" -> {
            val achievement = state.getAsJsonObject("appUsageAchievement")
            val now = System.currentTimeMillis()
            val due = account["appUsageAwardedAt"]?.asLong?.let { now - it >= 5 * DAY } ?: true
            val credits = if (due) achievement["credits"].asInt else 0
            val levelBefore = level(account["total"].asInt)
            if (due) {
                account.addProperty("appUsageAwardedAt", now)
                addPoints(account, credits, "IN", achievement["text"].asString)
            }
            JsonObject().apply {
                addProperty("achievementText", if (due) achievement["text"].asString else "")
                add("accountSettings", accountSettings(customer))
                addProperty("pointsAdded", credits)
                addProperty("reachedNewStatus", level(account["total"].asInt) != levelBefore)
            }
        }
        else -> Regex("POST account/prizes/(\\d+)/order").matchEntire("$method $path")?.let { match ->
            state.getAsJsonArray("prizes").map { it.asJsonObject }.firstOrNull { it["id"].asLong == match.groupValues[1].toLong() }
                ?.let { prize ->
                    check(account["balance"].asInt >= prize["cost"].asInt) { "not enough points" }
                    addPoints(account, prize["cost"].asInt, "OUT", prize["title"].asString)
                    orders().add(JsonObject().apply {
                        addProperty("customerId", customer["id"].asLong)
                        addProperty("prizeId", prize["id"].asLong)
                    })
                    accountSettings(customer)
                }
        }
    }
}

private const val DAY = 86_400_000L

/** The customer's account; a customer without one starts at no points. */
internal fun StubServer.pointsAccount(customer: JsonObject): JsonObject {
    val accounts = state.getAsJsonObject("pointsAccounts")
    val id = customer["id"].asString
    return accounts.getAsJsonObject(id) ?: JsonObject().apply {
        addProperty("balance", 0)
        addProperty("total", 0)
        add("history", JsonArray())
    }.also { accounts.add(id, it) }
}

private fun StubServer.accountSettings(customer: JsonObject): JsonObject {
    val account = pointsAccount(customer)
    return JsonObject().apply {
        addProperty("userName", fullName(customer))
        addProperty("phone", customer["phone"]?.asString)
        addProperty("barCodeType", account["barCodeType"]?.asString)
        add("customer", customer.deepCopy().apply {
            addProperty("promoCode", account["promoCode"]?.asString)
            addProperty("promoCodeImage", account["promoCodeImage"]?.asString)
        })
        addProperty("pointsBalance", account["balance"].asInt)
        addProperty("pointsBalanceTotal", account["total"].asInt)
        add("bodyInfo", account["bodyInfo"])
        add("relatives", JsonObject().apply {
            relatives(customer["id"].asString).forEach { add(it["id"].asString, JsonObject().apply { addProperty("fullName", fullName(customerById(it["id"].asString))) }) }
        })
    }
}

/** Credits in raise the balance and the total earned; credits out lower the balance. */
private fun addPoints(account: JsonObject, credits: Int, direction: String, comment: String) {
    val sign = if (direction == "IN") 1 else -1
    account.addProperty("balance", account["balance"].asInt + sign * credits)
    if (direction == "IN") account.addProperty("total", account["total"].asInt + credits)
    account.getAsJsonArray("history").add(JsonObject().apply {
        addProperty("comment", comment)
        addProperty("date", System.currentTimeMillis())
        addProperty("credits", credits)
        addProperty("direction", direction)
    })
}

/** How many of the franchise's loyalty levels the total reaches. */
private fun StubServer.level(total: Int): Int =
    state.getAsJsonObject("settings").getAsJsonObject("loyalty").getAsJsonArray("levels").count { it.asJsonObject["points"].asInt <= total }

private fun StubServer.orders(): JsonArray = state.getAsJsonArray("prizeOrders") ?: JsonArray().also { state.add("prizeOrders", it) }
