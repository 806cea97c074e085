package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * Salon booking: a club's salon ("salons": currency and services with price, duration and specialists), the
 * specialists ("salonStaff": working days of the week and start times), their free times (from now on, not
 * overlapping a record of the same specialist) and the customers' records ("salonRecords").
 */
internal fun StubServer.salonRoutes(method: String, path: String, query: Map<String, String>, body: String, token: String?): JsonElement? {
    val call = "$method $path"
    Regex("GET clubs/(\\d+)/salon").matchEntire(call)?.let { match ->
        return salons().firstOrNull { it["clubId"].asLong == match.groupValues[1].toLong() }
            ?.let { salon -> JsonObject().apply { add("currency", salon["currency"]); add("services", salon["services"]) } }
    }
    Regex("GET salon/services/([^/]+)/staff").matchEntire(call)?.let { match ->
        val service = salonService(match.groupValues[1]) ?: return null
        return JsonArray().apply { service.getAsJsonArray("staffIds").mapNotNull { salonStaff(it.asString) }.forEach { add(it) } }
    }
    Regex("GET salon/staff/([^/]+)").matchEntire(call)?.let { return salonStaff(it.groupValues[1]) }
    Regex("GET salon/staff/([^/]+)/(dates|slots)").matchEntire(call)?.let { match ->
        val staff = salonStaff(match.groupValues[1]) ?: return null
        val service = salonService(query["serviceId"].orEmpty()) ?: return null
        return JsonArray().apply {
            if (match.groupValues[2] == "dates") {
                (0 until SALON_BOOKING_DAYS).map { LocalDate.now().plusDays(it) }
                    .filter { freeTimes(staff, service, it).isNotEmpty() }
                    .forEach { add(it.toString()) }
            } else {
                freeTimes(staff, service, LocalDate.parse(query["date"])).forEach { add(it.toString()) }
            }
        }
    }
    return when (call) {
        "POST salon/records" -> {
            val customer = customer(token) ?: error("not signed in")
            val request = JsonParser.parseString(body).asJsonObject
            val service = salonService(request["serviceId"].asString) ?: error("no such service")
            val staff = salonStaff(request["staffId"].asString) ?: error("no such specialist")
            val start = LocalDateTime.parse(request["start"].asString)
            if (start !in freeTimes(staff, service, start.toLocalDate())) error("the time is not free")
            val record = JsonObject().apply {
                addProperty("id", "sr" + (salonRecords().size + 1))
                addProperty("customerId", customer["id"].asLong)
                addProperty("clubId", request["clubId"].asLong)
                addProperty("serviceId", service["id"].asString)
                addProperty("staffId", staff["id"].asString)
                addProperty("start", start.toString())
            }
            state.getAsJsonArray("salonRecords").add(record)
            salonRecordAnswer(record)
        }
        "GET salon/records" -> {
            val customer = customer(token) ?: return null
            JsonArray().apply {
                salonRecords().filter { it["customerId"].asLong == customer["id"].asLong && it["clubId"].asString == query["clubId"] }
                    .forEach { add(salonRecordAnswer(it)) }
            }
        }
        else -> null
    }
}

/** How many days from today the salon takes records for. */
private const val SALON_BOOKING_DAYS = 14L

private fun StubServer.salons() = state.getAsJsonArray("salons").map { it.asJsonObject }

private fun StubServer.salonService(id: String) =
    salons().flatMap { salon -> salon.getAsJsonArray("services").map { it.asJsonObject } }.firstOrNull { it["id"].asString == id }

private fun StubServer.salonStaff(id: String) =
    state.getAsJsonArray("salonStaff").map { it.asJsonObject }.firstOrNull { it["id"].asString == id }

private fun StubServer.salonRecords() = state.getAsJsonArray("salonRecords").map { it.asJsonObject }

/** The specialist's start times on that day that are still ahead and clear of the specialist's records for the service's duration. */
private fun StubServer.freeTimes(staff: JsonObject, service: JsonObject, date: LocalDate): List<LocalDateTime> {
    val serves = service.getAsJsonArray("staffIds").any { it.asString == staff["id"].asString }
    val works = staff.getAsJsonArray("workDays").any { it.asInt == date.dayOfWeek.value }
    if (!serves || !works) return emptyList()
    val booked = salonRecords().filter { it["staffId"].asString == staff["id"].asString }.map { record ->
        val start = LocalDateTime.parse(record["start"].asString)
        start to start.plusMinutes(salonService(record["serviceId"].asString)!!["duration"].asLong)
    }
    val duration = service["duration"].asLong
    return staff.getAsJsonArray("times").map { date.atTime(LocalTime.parse(it.asString)) }
        .filter { it.isAfter(LocalDateTime.now()) }
        .filter { time -> booked.none { (start, end) -> time < end && start < time.plusMinutes(duration) } }
}

private fun StubServer.salonRecordAnswer(record: JsonObject): JsonObject {
    val service = salonService(record["serviceId"].asString)!!
    return JsonObject().apply {
        addProperty("id", record["id"].asString)
        addProperty("clubId", record["clubId"].asLong)
        add("services", JsonArray().apply { add(service["title"].asString) })
        addProperty("staffName", salonStaff(record["staffId"].asString)!!["name"].asString)
        add("price", service["price"])
        add("duration", service["duration"])
        addProperty("start", record["start"].asString)
    }
}
