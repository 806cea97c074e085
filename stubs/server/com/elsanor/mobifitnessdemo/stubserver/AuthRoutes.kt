package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import kotlin.random.Random

/**
 * Sign-in: a code per phone (kept in state "authCodes"; nothing is sent), its check, registration of an
 * unknown phone ("registrations": card to phone), and the tokens that identify the customer ("tokens": token
 * to customer id).
 */
internal fun StubServer.authRoutes(method: String, path: String, query: Map<String, String>, body: String): JsonElement? =
    when ("$method $path") {
        "POST auth/code" -> {
            val request = JsonParser.parseString(body).asJsonObject
            val type = request["type"]?.asString ?: "sms"
            val code = Random.nextInt(1000, 10000).toString()
            stateObject("authCodes").add(digits(request["phone"].asString), JsonObject().apply {
                addProperty("code", code)
                addProperty("type", type)
            })
            JsonObject().apply {
                addProperty("type", type)
                addProperty("codeLength", code.length)
                addProperty("resendTimeout", 60)
                if (type == "telegram") addProperty("telegramBotLink", state["authTelegramBotLink"]?.asString)
            }
        }
        "POST auth/confirm" -> {
            val request = JsonParser.parseString(body).asJsonObject
            val phone = digits(request["phone"].asString)
            val codes = stateObject("authCodes")
            if (codes[phone]?.asJsonObject?.get("code")?.asString != request["code"].asString) {
                authResult("wrong_code")
            } else {
                codes.remove(phone)
                val customer = customers().firstOrNull { digits(it["phone"].asString) == phone }
                if (customer != null) {
                    signedIn(customer)
                } else {
                    val card = (100000 + stateObject("registrations").size() + customers().size).toString()
                    stateObject("registrations").addProperty(card, request["phone"].asString)
                    authResult("registration_required").apply { addProperty("card", card) }
                }
            }
        }
        "GET auth/registration/scheme" -> state["registrationScheme"]
        "POST auth/registration" -> {
            val request = JsonParser.parseString(body).asJsonObject
            val card = request["card"]?.asString
            stateObject("registrations").remove(card)?.asString?.let { phone ->
                val customer = request.getAsJsonObject("customer").deepCopy().apply {
                    addProperty("id", (customers().maxOfOrNull { it["id"].asLong } ?: 0L) + 1)
                    addProperty("phone", phone)
                    addProperty("card", card)
                    addProperty("clubId", state["defaultClubId"].asLong)
                }
                state.getAsJsonArray("customers").add(customer)
                signedIn(customer)
            }
        }
        else -> null
    }

/** The customer whom the token was issued to; null for no token or an unknown one. */
internal fun StubServer.customer(token: String?): JsonObject? =
    token?.let { stateObject("tokens")[it] }?.asLong?.let { id -> customers().firstOrNull { it["id"].asLong == id } }

/** A new token for the customer, as the code check gives. */
internal fun StubServer.issueToken(customer: JsonObject): String =
    UUID.randomUUID().toString().also { stateObject("tokens").addProperty(it, customer["id"].asLong) }

internal fun StubServer.customers(): List<JsonObject> = state.getAsJsonArray("customers").map { it.asJsonObject }

private fun StubServer.signedIn(customer: JsonObject) = authResult("success").apply {
    addProperty("token", issueToken(customer))
    add("customer", customer)
}

private fun authResult(result: String) = JsonObject().apply { addProperty("result", result) }

/** The state's object under the key, made empty where it is missing. */
internal fun StubServer.stateObject(key: String): JsonObject =
    state.getAsJsonObject(key) ?: JsonObject().also { state.add(key, it) }

private fun digits(phone: String) = phone.filter { it.isDigit() }
