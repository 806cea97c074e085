package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID

/**
 * Class details and bookings. A class's extra data is in "classDetails" (by seed class id); "bookings" holds per
 * session id the places taken or waited for ({customerId, relativeId, comment, waiting, status}); "favorites" the
 * customer's "my schedule" session ids; a paid class booked through the club makes an unpaid entry of "orders",
 * which its payment pays ([completePaidBooking]). Visits are in "visits" (rated once they have a "rating").
 */
internal fun StubServer.classRoutes(method: String, path: String, query: Map<String, String>, body: String, token: String?): JsonElement? {
    val customer = customer(token)
    when ("$method $path") {
        "GET account/schedule" -> return JsonArray().apply { userSchedule(signedIn(customer)).forEach { add(it) } }
        "GET account/visits/unrated" -> return JsonObject().apply {
            visits().firstOrNull { it["customerId"].asLong == signedIn(customer)["id"].asLong && !it.has("rating") }?.let { visit ->
                visit.entrySet().forEach { (key, value) -> add(key, value) }
                add("ratingSystem", state.getAsJsonObject("settings")["ratingSystem"])
            }
        }
    }
    Regex("POST account/visits/([^/]+)/rating").matchEntire("$method $path")?.let { match ->
        val visit = visits().first { it["id"].asString == match.groupValues[1] && it["customerId"].asLong == signedIn(customer)["id"].asLong }
        val request = JsonParser.parseString(body).asJsonObject
        visit.addProperty("rating", request["rating"].asInt)
        visit.addProperty("comment", request["comment"].asString)
        return result("success")
    }
    val match = Regex("schedule/([^/]+)(/.*)?").matchEntire(path) ?: return null
    val session = session(match.groupValues[1]) ?: return null
    val sessionId = session["id"].asString
    val details = classDetails(sessionId)
    if ("$method ${match.groupValues[2]}" == "GET ") return details(session, details, customer)
    val customerId = signedIn(customer)["id"].asLong
    val request = body.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject } ?: JsonObject()
    val relativeId = request["customerId"]?.takeIf { !it.isJsonNull }?.asString.orEmpty()
    val bookings = bookings(sessionId)
    val own = bookings.map { it.asJsonObject }.filter { it["customerId"].asLong == customerId && it["relativeId"].asString == relativeId }
    fun book(waiting: Boolean, status: String) = addBooking(sessionId, customerId, relativeId, request["comment"]?.asString.orEmpty(), waiting, status)
    val favorites = stateObject("favorites").getAsJsonArray(customerId.toString())
        ?: JsonArray().also { stateObject("favorites").add(customerId.toString(), it) }
    return when ("$method ${match.groupValues[2]}") {
        "POST /reserve" -> {
            check(reserveType(session, details) == "free") { "This class is booked through the club" }
            check(own.none { !it["waiting"].asBoolean }) { "Already booked" }
            check(session["freePlaces"].asInt > 0) { "No places left" }
            own.filter { it["waiting"].asBoolean }.forEach { bookings.remove(it) }
            book(false, "booked")
            result("success").apply { addProperty("cancellationHours", details["cancellationHours"]?.asInt ?: 0) }
        }
        "POST /club-reserve" -> if (session["price"].asInt > 0) {
            paymentRequired(customerId, sessionId, session["price"].asInt)
        } else {
            check(own.none { !it["waiting"].asBoolean }) { "Already booked" }
            check(session["freePlaces"].asInt > 0) { "No places left" }
            book(false, "awaiting_confirmation")
            result("success").apply {
                addProperty("text", details["bookingText"]?.asString.orEmpty())
                addProperty("cancellationHours", details["cancellationHours"]?.asInt ?: 0)
            }
        }
        "POST /cancel" -> {
            val booking = own.firstOrNull { !it["waiting"].asBoolean } ?: error("No booking to cancel")
            bookings.remove(booking)
            result("success")
        }
        "POST /waiting" -> {
            check(own.isEmpty()) { "Already booked or waiting" }
            book(true, "waiting")
            result("success")
        }
        "POST /waiting/remove" -> {
            own.filter { it["waiting"].asBoolean }.forEach { bookings.remove(it) }
            result("success")
        }
        "POST /favorite" -> {
            if (favorites.none { it.asString == sessionId }) favorites.add(sessionId)
            result("success")
        }
        "DELETE /favorite" -> {
            favorites.firstOrNull { it.asString == sessionId }?.let { favorites.remove(it) }
            result("success")
        }
        else -> null
    }
}

/** An unpaid order of the session for the customer: the answer that asks for its payment. */
internal fun StubServer.paymentRequired(customerId: Long, sessionId: String, amount: Number): JsonObject {
    val order = JsonObject().apply {
        addProperty("id", UUID.randomUUID().toString())
        addProperty("customerId", customerId)
        addProperty("sessionId", sessionId)
        addProperty("amount", amount)
        addProperty("paid", false)
    }
    (state.getAsJsonArray("orders") ?: JsonArray().also { state.add("orders", it) }).add(order)
    return result("payment_required").apply { addProperty("orderId", order["id"].asString) }
}

/** A paid booking: the customer's order of the session is paid, and a class books its place, a personal training is paid. */
internal fun StubServer.completePaidBooking(sessionId: String, customerId: Long, relativeId: String) {
    state.getAsJsonArray("orders")?.map { it.asJsonObject }?.filter { it["sessionId"].asString == sessionId && it["customerId"].asLong == customerId }
        ?.forEach { it.addProperty("paid", true) }
    state.getAsJsonArray("personalTrainings").map { it.asJsonObject }.firstOrNull { it["id"].asString == sessionId }
        ?.let { return it.addProperty("paid", true) }
    addBooking(sessionId, customerId, relativeId, "", false, "booked")
}

private fun StubServer.bookings(sessionId: String): JsonArray =
    stateObject("bookings").getAsJsonArray(sessionId) ?: JsonArray().also { stateObject("bookings").add(sessionId, it) }

private fun StubServer.addBooking(sessionId: String, customerId: Long, relativeId: String, comment: String, waiting: Boolean, status: String) =
    bookings(sessionId).add(JsonObject().apply {
        addProperty("customerId", customerId)
        addProperty("relativeId", relativeId)
        addProperty("comment", comment)
        addProperty("waiting", waiting)
        addProperty("status", status)
    })

/** Places taken (not waited for) of the session. */
internal fun StubServer.bookedPlaces(sessionId: String): Int =
    state.getAsJsonObject("bookings")?.getAsJsonArray(sessionId)?.count { !it.asJsonObject["waiting"].asBoolean } ?: 0

/** The session of that id ("<class id>-yyyyMMdd") as the schedule lists it, or null. */
private fun StubServer.session(sessionId: String): JsonObject? {
    val classId = sessionId.substringBeforeLast('-')
    val date = runCatching { LocalDate.parse(sessionId.substringAfterLast('-'), java.time.format.DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull()
        ?: return null
    val item = state.getAsJsonArray("classes").map { it.asJsonObject }.firstOrNull { it["id"].asString == classId } ?: return null
    return classesOn(item["clubId"].asLong, date).firstOrNull { it["id"].asString == sessionId }
}

private fun StubServer.classDetails(sessionId: String): JsonObject =
    state.getAsJsonObject("classDetails")?.getAsJsonObject(sessionId.substringBeforeLast('-')) ?: JsonObject()

private fun reserveType(session: JsonObject, details: JsonObject) =
    if (session["price"].asInt > 0 || details["clubConfirmation"]?.asBoolean == true) "club" else "free"

private fun StubServer.details(session: JsonObject, details: JsonObject, customer: JsonObject?) = JsonObject().apply {
    val sessionId = session["id"].asString
    val club = state.getAsJsonArray("clubs").map { it.asJsonObject }.first { it["id"].asLong == session["clubId"].asLong }
    val workout = state.getAsJsonArray("workouts").map { it.asJsonObject }.first { it["id"].asString == session["workoutId"].asString }
    add("item", session)
    listOf("color", "level", "age", "description", "hookMessage", "videoUrl", "videoPreviewUrl").forEach { key -> details[key]?.let { add(key, it) } }
    addProperty("isNew", details["isNew"]?.asBoolean ?: false)
    addProperty("groupTitle", workout["sectionTitle"]?.asString.orEmpty())
    addProperty("clubTitle", club["title"].asString)
    addProperty("clubAddress", club["address"]?.asString.orEmpty())
    addProperty("reserveType", reserveType(session, details))
    details["reserveOpensHoursBefore"]?.let {
        addProperty("reserveOpensAt", LocalDateTime.parse(session["start"].asString).minusHours(it.asLong).toString())
    }
    addProperty("cancellationHours", details["cancellationHours"]?.asInt ?: 0)
    addProperty("waitingListEnabled", details["waitingList"]?.asBoolean ?: false)
    add("labels", JsonObject().apply {
        addProperty("popular", details["popular"]?.asBoolean ?: false)
        addProperty("commercial", session["commercial"].asBoolean)
        addProperty("reserveOnly", reserveType(session, details) == "club")
    })
    details["change"]?.let { add("change", it) }
    add("trainers", JsonArray().apply {
        session["trainerIds"].asString.split(',').filter { it.isNotBlank() }.forEach { id ->
            val trainer = state.getAsJsonArray("trainers").map { it.asJsonObject }.first { it["id"].asString == id }
            add(JsonObject().apply {
                addProperty("id", id)
                addProperty("title", trainer["title"].asString)
                addProperty("photo", trainer["photo"]?.asString.orEmpty())
            })
        }
    })
    add("customers", JsonArray().apply {
        if (customer == null) return@apply
        val bookings = state.getAsJsonObject("bookings")?.getAsJsonArray(sessionId)?.map { it.asJsonObject }.orEmpty()
            .filter { it["customerId"].asLong == customer["id"].asLong }
        val people = listOf(Triple("", fullName(customer), customer["card"]?.asString.orEmpty())) +
            relatives(customer["id"].asString).map { Triple(it["id"].asString, fullName(customerById(it["id"].asString)), it["relationship"].asString) }
        people.forEach { (id, title, subtitle) ->
            add(JsonObject().apply {
                addProperty("id", id)
                addProperty("title", title)
                addProperty("subtitle", subtitle)
                addProperty("isDefault", id.isEmpty())
                addProperty("reserved", bookings.any { it["relativeId"].asString == id && !it["waiting"].asBoolean })
                addProperty("waiting", bookings.any { it["relativeId"].asString == id && it["waiting"].asBoolean })
            })
        }
    })
    addProperty("isFavorite", customer != null &&
        state.getAsJsonObject("favorites")?.getAsJsonArray(customer["id"].asString)?.any { it.asString == sessionId } == true)
}

/** The customer's booked sessions and favourites, by start. */
private fun StubServer.userSchedule(customer: JsonObject): List<JsonObject> {
    val id = customer["id"].asLong
    val booked = state.getAsJsonObject("bookings")?.entrySet().orEmpty()
        .filter { (_, list) -> list.asJsonArray.any { it.asJsonObject["customerId"].asLong == id && !it.asJsonObject["waiting"].asBoolean } }
        .map { it.key }
    val favorites = state.getAsJsonObject("favorites")?.getAsJsonArray(id.toString())?.map { it.asString }.orEmpty()
    return (booked + favorites).distinct().mapNotNull { session(it) }.sortedBy { it["start"].asString }
}

private fun StubServer.visits(): List<JsonObject> = state.getAsJsonArray("visits")?.map { it.asJsonObject }.orEmpty()

private fun signedIn(customer: JsonObject?): JsonObject = customer ?: error("Not signed in")
