package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Small working replacement for the franchise back-end, which cannot be had here. It serves the endpoints of
 * api.network.ServerApi on 127.0.0.1 and computes every answer from its state: the seed data of seed.json
 * beside this file, changed by the calls.
 */
class StubServer(seed: File = File("stubs/server/seed.json")) {

    val state: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject

    private lateinit var server: HttpServer

    val url: String
        get() = "http://127.0.0.1:${server.address.port}/"

    fun start(port: Int = 0): StubServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val query = exchange.requestURI.query.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to it.substringAfter('=') }
            val body = exchange.requestBody.readBytes().decodeToString()
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            route(exchange.requestMethod, exchange.requestURI.path.trim('/'), query, body, token)?.let { 200 to it }
                ?: (404 to JsonObject().apply { addProperty("message", "not found") })
        } catch (e: RuntimeException) {
            500 to JsonObject().apply { addProperty("message", e.toString()) }
        }
        val body = answer.second.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.first, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** [token] is the access token that the call carries, if any: [customer] tells whose it is. */
    private fun route(method: String, path: String, query: Map<String, String>, body: String, token: String?): JsonElement? =
        scheduleRoutes(method, path, query, body) ?: when ("$method $path") {
            "GET franchise/settings" -> state["settings"]
            "GET franchise/design" -> state["design"]
            "GET cities" -> state["cities"]
            "GET clubs" -> JsonArray().apply {
                clubs().filter { club -> query["cityId"]?.let { club["cityId"].asString == it } ?: true }.forEach { add(it) }
            }
            "POST clubs/default" -> {
                val clubId = JsonParser.parseString(body).asJsonObject["clubId"].asLong
                club(clubId)?.also { state.addProperty("defaultClubId", clubId) }?.let { club(clubId) }
            }
            else -> Regex("GET clubs/(\\d+)").matchEntire("$method $path")?.let { match ->
                club(match.groupValues[1].toLong())?.let { club ->
                    JsonObject().apply {
                        add("club", club)
                        addProperty("description", club["description"]?.asString)
                        addProperty("workingHours", club["workingHours"]?.asString)
                    }
                }
            }
        } ?: videoRoutes(method, path, query, body) ?: authRoutes(method, path, query, body)
            ?: salonRoutes(method, path, query, body, token)
            ?: personalTrainingRoutes(method, path, query, body, token)
            ?: classRoutes(method, path, query, body, token)
            ?: pointsRoutes(method, path, query, body, token)
            ?: shopRoutes(method, path, query, body, token)
            ?: profileRoutes(method, path, query, body, token)
            ?: paymentRoutes(method, path, query, body, token)

    /** The clubs, each flagged whether it is the customer's default club. */
    private fun clubs(): List<JsonObject> {
        val defaultClubId = state["defaultClubId"].asLong
        return state.getAsJsonArray("clubs").map { club ->
            club.deepCopy().asJsonObject.apply { addProperty("isDefault", get("id").asLong == defaultClubId) }
        }
    }

    private fun club(id: Long): JsonObject? = clubs().firstOrNull { it["id"].asLong == id }
}

/** Serves on the given port of 127.0.0.1 (8080 by default) until the process ends. */
fun main(args: Array<String>) {
    val server = StubServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("stub server at ${server.url}")
}
