package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The signed-in customer's profile: the customer with the fields scheme ("profileScheme", "profileEditAllowed"),
 * the account of "profiles" (by customer id: status, points, deposits, debt, relatives with their permissions),
 * the memberships with their freeze rules and visits ("memberships"), card renewal requests ("cardRenewals"),
 * notification settings ("notificationSettings") and sign-out.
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
            else relatives(customer).first { it["id"].asLong == request["customerId"].asLong }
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
            relatives(customer).firstOrNull { it["id"].asString == match.groupValues[1] }?.also { relative ->
                relative.getAsJsonArray("permissions").map { it.asJsonObject }
                    .firstOrNull { it["id"].asString == request["permissionId"].asString && it["enabled"].asBoolean }
                    ?.addProperty("allowed", request["allowed"].asBoolean)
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

private fun StubServer.relatives(customer: JsonObject): List<JsonObject> =
    account(customer).getAsJsonArray("relatives")?.map { it.asJsonObject }.orEmpty()

private fun StubServer.memberships(customer: JsonObject): List<JsonObject> =
    state.getAsJsonArray("memberships").map { it.asJsonObject }.filter { it["customerId"].asLong == customer["id"].asLong }

private fun StubServer.profile(customer: JsonObject) = account(customer).deepCopy().apply {
    add("customer", customer)
    add("scheme", state["profileScheme"])
    addProperty("isEditAllowed", state["profileEditAllowed"]?.asBoolean ?: false)
    addProperty("clubTitle", state.getAsJsonArray("clubs").map { it.asJsonObject }
        .firstOrNull { it["id"].asLong == customer["clubId"]?.asLong }?.get("title")?.asString)
    addProperty("isCardSuspensionAllowed", memberships(customer).any { it["freezeDaysLeft"].asInt > 0 })
}
