package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The signed-in customer's profile: the customer with the fields scheme ("profileScheme", "profileEditAllowed"),
 * the account flags of "profiles" (by customer id: status, what is allowed), the points, deposits, bonuses and
 * debt that the payment and points routes keep, the relatives with their permissions and debts, the memberships
 * with their freeze rules and visits ("memberships"), card renewal requests ("cardRenewals"), notification
 * settings ("notificationSettings") and sign-out.
 */
internal fun StubServer.profileRoutes(method: String, path: String, query: Map<String, String>, body: String, token: String?): JsonElement? {
    val customer = customer(token) ?: return null
    val request = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
    return when ("$method $path") {
        "GET account/profile" -> profile(customer)
        "POST account/profile" -> {
            request.entrySet().filter { it.key !in setOf("id", "phone", "clubId") && !it.value.isJsonNull }
                .forEach { customer.add(it.key, it.value) }
            profile(customer)
        }
        "POST account/club" -> {
            val clubId = request["clubId"].asLong
            val target = if (request["customerId"].asLong == customer["id"].asLong) customer
            else customerById(relatives(customer["id"].asString).first { it["id"].asLong == request["customerId"].asLong }["id"].asString)
            target.addProperty("clubId", clubId)
            profile(customer)
        }
        "POST account/card/renewal" -> when {
            request["name"]?.asString.isNullOrBlank() -> refusal("Enter the name")
            request["phone"].asString.count { it.isDigit() } < 11 -> refusal("Enter the whole phone number")
            else -> {
                request.addProperty("customerId", customer["id"].asLong)
                (state.getAsJsonArray("cardRenewals") ?: JsonArray().also { state.add("cardRenewals", it) }).add(request)
                JsonObject()
            }
        }
        "GET account/memberships" -> JsonArray().apply { memberships(customer).forEach { add(it) } }
        "POST auth/logout" -> {
            state.getAsJsonObject("tokens").remove(token)
            JsonObject()
        }
        "POST account/notifications" -> {
            (state.getAsJsonObject("notificationSettings") ?: JsonObject().also { state.add("notificationSettings", it) })
                .addProperty(customer["id"].asString, request["type"].asString)
            JsonObject()
        }
        else -> Regex("POST account/memberships/([^/]+)/freeze").matchEntire("$method $path")?.let { match ->
            memberships(customer).firstOrNull { it["id"].asString == match.groupValues[1] }?.let { freeze(it, request) }
        } ?: Regex("POST account/relatives/(\\d+)/permissions").matchEntire("$method $path")?.let { match ->
            relatives(customer["id"].asString).firstOrNull { it["id"].asString == match.groupValues[1] }?.let { relative ->
                relative.getAsJsonArray("permissions").map { it.asJsonObject }
                    .firstOrNull { it["id"].asString == request["permissionId"].asString && it["enabled"].asBoolean }
                    ?.addProperty("allowed", request["allowed"].asBoolean)
                relative(relative)
            }
        }
    }
}

/** Freezes the membership from the start to the end day, both counted, where its rules allow that many days. */
private fun freeze(membership: JsonObject, request: JsonObject): JsonObject {
    val start = LocalDate.parse(request["startDate"].asString)
    val days = ChronoUnit.DAYS.between(start, LocalDate.parse(request["endDate"].asString)).toInt() + 1
    val minimum = membership["freezeMinimum"].asInt
    val left = membership["freezeDaysLeft"].asInt
    return when {
        days < minimum -> refusal("A freeze must last at least $minimum days")
        days > left -> refusal("Only $left freeze days are left")
        start.isBefore(LocalDate.now()) -> refusal("A freeze cannot start in the past")
        else -> {
            membership.addProperty("freezeDaysLeft", left - days)
            membership.addProperty("endDate", LocalDate.parse(membership["endDate"].asString).plusDays(days.toLong()).toString())
            (membership.getAsJsonArray("freezes") ?: JsonArray().also { membership.add("freezes", it) }).add(request)
            JsonObject()
        }
    }
}

private fun refusal(message: String) = JsonObject().apply { addProperty("error", message) }

private fun StubServer.account(customer: JsonObject): JsonObject =
    state.getAsJsonObject("profiles")?.getAsJsonObject(customer["id"].asString) ?: JsonObject()

/** A relative as the profile lists them: the name and debt of their customer, the relationship and permissions. */
private fun StubServer.relative(relative: JsonObject): JsonObject = relative.deepCopy().apply {
    val id = relative["id"].asString
    addProperty("id", id.toLong())
    addProperty("name", fullName(customerById(id)))
    addProperty("debt", debtOf(id))
}

private fun StubServer.memberships(customer: JsonObject): List<JsonObject> =
    state.getAsJsonArray("memberships").map { it.asJsonObject }.filter { it["customerId"].asLong == customer["id"].asLong }

private fun StubServer.profile(customer: JsonObject) = account(customer).deepCopy().apply {
    val id = customer["id"].asString
    add("customer", customer)
    addProperty("points", pointsAccount(customer)["balance"].asInt)
    addProperty("debt", debtOf(id))
    add("deposits", JsonArray().apply {
        depositsOf(id).forEach { deposit ->
            add(JsonObject().apply {
                addProperty("id", deposit["id"].asString)
                addProperty("title", deposit["name"].asString)
                addProperty("type", "account")
                addProperty("balance", deposit["balance"].asBigDecimal)
            })
        }
        state.getAsJsonObject("bonuses")[id]?.let { bonus ->
            add(JsonObject().apply {
                addProperty("id", "bonus")
                addProperty("title", "Bonuses")
                addProperty("type", "bonus")
                add("balance", bonus)
            })
        }
    })
    add("relatives", JsonArray().apply { relatives(id).forEach { add(relative(it)) } })
    add("scheme", state["profileScheme"])
    addProperty("isEditAllowed", state["profileEditAllowed"]?.asBoolean ?: false)
    addProperty("clubTitle", state.getAsJsonArray("clubs").map { it.asJsonObject }
        .firstOrNull { it["id"].asLong == customer["clubId"]?.asLong }?.get("title")?.asString)
    addProperty("isCardSuspensionAllowed", memberships(customer).any { it["freezeDaysLeft"].asInt > 0 })
}
