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
            route(exchange.requestMethod, exchange.requestURI.path.trim('/'))?.let { 200 to it }
                ?: (404 to JsonObject().apply { addProperty("message", "not found") })
        } catch (e: RuntimeException) {
            500 to JsonObject().apply { addProperty("message", e.toString()) }
        }
        val body = answer.second.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.first, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun route(method: String, path: String): JsonElement? = when ("$method $path") {
        "GET franchise/settings" -> state["settings"]
        "GET franchise/design" -> state["design"]
        "GET clubs" -> clubs()
        else -> null
    }

    private fun clubs(): JsonArray {
        val defaultClubId = state["defaultClubId"].asLong
        return JsonArray().apply {
            state.getAsJsonArray("clubs").forEach { club ->
                add(club.deepCopy().asJsonObject.apply { addProperty("isDefault", get("id").asLong == defaultClubId) })
            }
        }
    }
}

/** Serves on the given port of 127.0.0.1 (8080 by default) until the process ends. */
fun main(args: Array<String>) {
    val server = StubServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("stub server at ${server.url}")
}
