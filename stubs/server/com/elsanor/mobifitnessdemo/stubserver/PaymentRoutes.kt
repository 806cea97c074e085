package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.util.UUID

/**
 * Payments: the ways to pay (bonus, the deposits of the customer and of the relative paid for, card, debt
 * where "debtAllowed"), prices with "promoCodes" (code to discount per cent), the payment, which takes the
 * deposit and bonus parts at once and keeps a card part waiting (state "payments") until [markPaymentPaid],
 * its status, and what a paid payment does: the deposit top-up ("refill"), the shop purchase, the booking of
 * a class or personal training, the customer's "debt" paid down.
 */
internal fun StubServer.paymentRoutes(method: String, path: String, query: Map<String, String>, body: String, token: String?): JsonElement? {
    if (!path.startsWith("payment") && !path.startsWith("account") && !path.startsWith("gate")) return null
    val customer = customer(token)
    val customerId = customer?.get("id")?.asString
    val relativeId = query["customerId"].orEmpty().takeIf { it.isNotBlank() && it in relativesOf(customerId) }
    return when ("$method $path") {
        "GET payment/money-format" -> state["moneyFormat"]
        "GET account/settings" -> JsonObject().apply {
            val owner = customers().firstOrNull { it["id"].asString == (relativeId ?: customerId) }
            addProperty("defaultClubId", owner?.get("clubId")?.asLong ?: state["defaultClubId"].asLong)
            addProperty("userName", owner?.let { fullName(it) }.orEmpty())
            add("relatives", JsonObject().apply {
                relativesOf(customerId).forEach { id -> add(id, JsonObject().apply { addProperty("fullName", fullName(customerById(id))) }) }
            })
        }
        "GET account/deposits" -> result(JsonArray().apply { depositsOf(relativeId ?: customerId).forEach { add(it) } })
        "GET payment/types" -> customerId?.let { result(paymentTypes(it, relativeId, query)) }
        "POST payment" -> customerId?.let { result(pay(it, relativeId, JsonParser.parseString(body).asJsonObject)) }
        else -> {
            val id = Regex("(?:payment/([^/]+)/status|gate/([^/]+))").matchEntire(path)?.groupValues?.drop(1)?.firstOrNull { it.isNotEmpty() }
            payment(id)?.let { payment -> result(JsonObject().apply { addProperty("status", payment["status"].asString) }) }
        }
    }
}

/** What the test does for a customer who pays on the gate's page: the payment's card part is paid. */
internal fun StubServer.markPaymentPaid(paymentId: String) {
    val payment = payment(paymentId) ?: return
    complete(payment)
    payment.addProperty("status", "2")
}

/** What the paid payment buys, for the customer it pays for. */
private fun StubServer.complete(payment: JsonObject) {
    val objectIds = payment["objectIds"].asJsonArray.map { it.asString }
    val customerId = payment["customerId"].asString
    when (payment["flow"].asString) {
        "refill" -> deposit(payment["depositId"].asString)?.let { it.addProperty("balance", it["balance"].asBigDecimal + payment["cardAmount"].asBigDecimal) }
        "shop" -> objectIds.forEach { recordShopPurchase(customerId, it, payment["recipient"]?.takeIf { r -> r.isJsonObject }?.asJsonObject) }
        "booking" -> objectIds.forEach { completePaidBooking(it, payment["payerId"].asLong, if (customerId == payment["payerId"].asString) "" else customerId) }
        "debt" -> customerById(customerId).addProperty("debt", debtOf(customerId) - payment["amount"].asBigDecimal)
    }
}

private fun StubServer.paymentTypes(customerId: String, relativeId: String?, query: Map<String, String>): JsonObject {
    val flow = query["flow"].orEmpty()
    val fullPrice = if (flow == "debt") debtOf(relativeId ?: customerId)
    else priceOf(flow, query["objectIds"].orEmpty().split(',').filter { it.isNotBlank() })
    val discount = state.getAsJsonObject("promoCodes")[query["promoCode"].orEmpty().uppercase()]?.asInt
    val price = (fullPrice * BigDecimal(100 - (discount ?: 0))).divide(BigDecimal(100))
    val bonus = state.getAsJsonObject("bonuses")[customerId]?.asBigDecimal ?: BigDecimal.ZERO
    return JsonObject().apply {
        addProperty("fullPrice", fullPrice)
        addProperty("price", price)
        addProperty("discount", fullPrice - price)
        if (discount != null) addProperty("promoCode", query["promoCode"]!!.uppercase())
        add("types", JsonArray().apply {
            if (bonus > BigDecimal.ZERO && flow != "refill") add(paymentType("bonus", bonus))
            (depositsOf(customerId).map { it to true } + depositsOf(relativeId).map { it to false }).forEach { (deposit, isMaster) ->
                add(paymentType("account", deposit["balance"].asBigDecimal).apply {
                    addProperty("depositId", deposit["id"].asString)
                    addProperty("isMaster", isMaster)
                })
            }
            add(paymentType("card", price).apply {
                add("methods", JsonArray().apply {
                    listOf("paymentGate", "sberPay").forEach { add(JsonObject().apply { addProperty("type", it) }) }
                })
            })
            add(paymentType("mixed", BigDecimal.ZERO))
            if (customerById(customerId)["debtAllowed"]?.asBoolean == true) add(paymentType("debt", price))
        })
    }
}

/** The payment: its parts must add up to the price; deposit and bonus parts are taken at once. */
private fun StubServer.pay(customerId: String, relativeId: String?, args: JsonObject): JsonObject {
    val flow = args["flow"].asString
    val objectIds = args["objectsIds"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
    val parts = args.getAsJsonArray("payments").map { it.asJsonObject }
    val price = if (flow == "refill") null else paymentTypes(customerId, relativeId, mapOf("flow" to flow,
        "objectIds" to objectIds.joinToString(","), "promoCode" to (args["promoCode"]?.asString ?: "")))["price"].asBigDecimal
    val sum = parts.fold(BigDecimal.ZERO) { total, part -> total + part["amount"].asBigDecimal }
    val error = JsonObject().apply { addProperty("result", "error") }
    if (price != null && sum.compareTo(price) != 0) return error
    val amountOf = { type: String -> parts.filter { it["type"].asString == type }.fold(BigDecimal.ZERO) { t, p -> t + p["amount"].asBigDecimal } }
    val deposit = args["depositId"]?.takeIf { !it.isJsonNull }?.asString?.let { deposit(it) }
    val bonuses = state.getAsJsonObject("bonuses")
    val bonus = bonuses[customerId]?.asBigDecimal ?: BigDecimal.ZERO
    if (flow != "refill" && (amountOf("account") > (deposit?.get("balance")?.asBigDecimal ?: BigDecimal.ZERO) || amountOf("bonus") > bonus)) return error
    if (flow != "refill" && amountOf("account") > BigDecimal.ZERO) deposit!!.addProperty("balance", deposit["balance"].asBigDecimal - amountOf("account"))
    if (amountOf("bonus") > BigDecimal.ZERO) bonuses.addProperty(customerId, bonus - amountOf("bonus"))
    val id = UUID.randomUUID().toString()
    val waiting = amountOf("card") > BigDecimal.ZERO
    state.getAsJsonArray("payments").add(JsonObject().apply {
        addProperty("id", id)
        addProperty("customerId", relativeId ?: customerId)
        addProperty("payerId", customerId)
        addProperty("flow", flow)
        add("objectIds", JsonArray().apply { objectIds.forEach { add(it) } })
        addProperty("depositId", deposit?.get("id")?.asString)
        addProperty("cardAmount", amountOf("card"))
        addProperty("amount", sum)
        add("recipient", args["purchaseRecipient"])
        addProperty("status", if (waiting) "1" else "2")
    }.also { if (!waiting) complete(it) })
    return JsonObject().apply {
        addProperty("uuid", id)
        addProperty("result", if (waiting) "waiting" else "success")
        if (waiting) addProperty("link", url + "gate/" + id)
        if (waiting && parts.any { it["method"]?.takeIf { m -> !m.isJsonNull }?.asString == "sberPay" }) {
            add("sberpayParameters", JsonObject().apply { addProperty("deepLink", "sberpay://pay?order=$id") })
        }
    }
}

/**
 * A class's price by its schedule item id ("<class id>-<date>") or a personal training's by its id, a shop
 * product's, else the seed "paymentPrices" of the object.
 */
private fun StubServer.priceOf(flow: String, objectIds: List<String>): BigDecimal = objectIds.fold(BigDecimal.ZERO) { total, id ->
    val classPrice = if (flow == "booking") state.getAsJsonArray("classes").map { it.asJsonObject }
        .firstOrNull { id.substringBeforeLast('-') == it["id"].asString }?.get("price")?.asBigDecimal ?: trainingPrice(id)
    else if (flow == "shop") shopPrice(id) else null
    total + (classPrice ?: state.getAsJsonObject("paymentPrices")[id]?.asBigDecimal ?: BigDecimal.ZERO)
}

private fun paymentType(type: String, amount: BigDecimal) = JsonObject().apply {
    addProperty("type", type)
    addProperty("amount", amount)
}

/** The answer that carries its data (a JSON value or a word) under "result". */
internal fun result(value: Any): JsonObject = JsonObject().apply { add("result", Gson().toJsonTree(value)) }

/** The customer's relatives ("relatives": customer id to the relatives' customer ids, relationships and permissions). */
internal fun StubServer.relatives(customerId: String?): List<JsonObject> =
    state.getAsJsonObject("relatives")[customerId.orEmpty()]?.asJsonArray?.map { it.asJsonObject }.orEmpty()

private fun StubServer.relativesOf(customerId: String?): List<String> = relatives(customerId).map { it["id"].asString }

/** What the customer owes the club. */
internal fun StubServer.debtOf(customerId: String): BigDecimal = customerById(customerId)["debt"]?.asBigDecimal ?: BigDecimal.ZERO

internal fun StubServer.depositsOf(customerId: String?): List<JsonObject> =
    state.getAsJsonArray("deposits").map { it.asJsonObject }.filter { customerId != null && it["customerId"].asString == customerId }

private fun StubServer.deposit(id: String): JsonObject? = state.getAsJsonArray("deposits").map { it.asJsonObject }.firstOrNull { it["id"].asString == id }

private fun StubServer.payment(id: String?): JsonObject? = state.getAsJsonArray("payments").map { it.asJsonObject }.firstOrNull { it["id"].asString == id }

internal fun StubServer.customerById(id: String): JsonObject = customers().first { it["id"].asString == id }

internal fun fullName(customer: JsonObject) = listOfNotNull(customer["firstName"]?.asString, customer["lastName"]?.asString).joinToString(" ")
