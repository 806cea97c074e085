package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement

/** The clubs' videos ("videos"): those of one club, and one by its id. */
internal fun StubServer.videoRoutes(method: String, path: String, query: Map<String, String>, body: String): JsonElement? {
    val videos = state.getAsJsonArray("videos").map { it.asJsonObject }
    if ("$method $path" == "GET videos") {
        return JsonArray().apply { videos.filter { it["clubId"].asString == query["clubId"] }.forEach { add(it) } }
    }
    return Regex("GET videos/(\\d+)").matchEntire("$method $path")?.let { match ->
        videos.firstOrNull { it["id"].asLong == match.groupValues[1].toLong() }
    }
}
