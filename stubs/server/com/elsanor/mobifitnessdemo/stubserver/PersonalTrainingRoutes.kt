package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * Personal training: the clubs' services ("personalTrainingServices", each with the trainers who give it),
 * the trainers' weekly hours ("personalTrainingHours"), of which the coming week's free ones are offered,
 * and the booked trainings ("personalTrainings"), which take their hour. The signed-in customer books for
 * themselves or a relative; a training to pay for is booked through the club, which answers with its order.
 */
internal fun StubServer.personalTrainingRoutes(method: String, path: String, query: Map<String, String>, body: String, token: String?): JsonElement? {
    if ("$method $path" == "GET personal-training/customers") {
        return customer(token)?.let { customer -> JsonArray().apply { bookableCustomers(customer).forEach { add(it) } } }
    }
    if ("$method $path" == "POST personal-training") {
        return customer(token)?.let { createTraining(it, JsonParser.parseString(body).asJsonObject) }
    }
    Regex("POST schedule/([^/]+)/club-reserve").matchEntire("$method $path")?.let { match ->
        val price = trainingPrice(match.groupValues[1]) ?: return null
        return customer(token)?.let { paymentRequired(it["id"].asLong, match.groupValues[1], price) }
    }
    val match = Regex("GET clubs/(\\d+)/personal-training/(services|trainers|slots)").matchEntire("$method $path") ?: return null
    val clubId = match.groupValues[1].toLong()
    return when (match.groupValues[2]) {
        "services" -> JsonArray().apply { services(clubId).forEach { add(it) } }
        "trainers" -> {
            val ids = trainerIds(clubId, query["serviceId"])
            JsonArray().apply { state.getAsJsonArray("trainers").filter { it.asJsonObject["id"].asString in ids }.forEach { add(it) } }
        }
        else -> JsonArray().apply {
            val trainers = query["trainerId"]?.let { listOf(it) } ?: trainerIds(clubId, query["serviceId"])
            trainers.flatMap { freeSlots(it) }.distinct().sorted().forEach { add(it) }
        }
    }
}

private fun StubServer.services(clubId: Long): List<JsonObject> =
    state.getAsJsonArray("personalTrainingServices").map { it.asJsonObject }.filter { it["clubId"].asLong == clubId }

/** The trainers who give the service; those of any of the club's services without one. */
private fun StubServer.trainerIds(clubId: Long, serviceId: String?): List<String> =
    services(clubId).filter { serviceId == null || it["id"].asString == serviceId }
        .flatMap { service -> service.getAsJsonArray("trainerIds").map { it.asString } }.distinct()

/** The trainer's hours in the coming seven days that are not past and not booked, as "yyyy-MM-ddTHH:mm". */
private fun StubServer.freeSlots(trainerId: String): List<String> {
    val now = LocalDateTime.now()
    val booked = state.getAsJsonArray("personalTrainings").map { it.asJsonObject }
        .filter { it["trainerId"].asString == trainerId }.map { it["dateTime"].asString }
    val hours = state.getAsJsonArray("personalTrainingHours").map { it.asJsonObject }.filter { it["trainerId"].asString == trainerId }
    return (0L..6L).map { now.toLocalDate().plusDays(it) }.flatMap { date: LocalDate ->
        hours.filter { h -> h["days"].asJsonArray.any { it.asInt == date.dayOfWeek.value } }
            .flatMap { h -> h["times"].asJsonArray.map { LocalDateTime.of(date, LocalTime.parse(it.asString)) } }
    }.filter { it.isAfter(now) }.map { it.toString() }.filter { it !in booked }
}

/** The customer and their relatives, as the app lists them. */
private fun StubServer.bookableCustomers(customer: JsonObject): List<JsonObject> =
    listOf(bookable(customer, true)) + relatives(customer["id"].asString).map { bookable(customerById(it["id"].asString), false) }

private fun bookable(person: JsonObject, isSelf: Boolean) = JsonObject().apply {
    addProperty("id", person["id"].asString)
    addProperty("title", fullName(person))
    addProperty("isSelf", isSelf)
}

/** The price of the booked training's service where it is still to be paid; null for any other id. */
internal fun StubServer.trainingPrice(id: String): BigDecimal? =
    state.getAsJsonArray("personalTrainings").map { it.asJsonObject }
        .firstOrNull { it["id"].asString == id && it["paymentRequired"].asBoolean && !it["paid"].asBoolean }
        ?.let { training -> services(training["clubId"].asLong).first { it["id"].asString == training["serviceId"].asString }["price"].asBigDecimal }

/**
 * Books the service at that time with the trainer asked for, or with the first of its trainers who is free
 * then; null where the service, the customer or a free trainer is missing.
 */
private fun StubServer.createTraining(customer: JsonObject, request: JsonObject): JsonElement? {
    val clubId = request["clubId"].asLong
    val service = services(clubId).firstOrNull { it["id"].asString == request["serviceId"]?.asString } ?: return null
    val customerId = request["customerId"].asString
    if (bookableCustomers(customer).none { it["id"].asString == customerId }) return null
    val dateTime = request["dateTime"].asString
    val trainerId = (request["trainerId"]?.takeIf { !it.isJsonNull }?.let { listOf(it.asString) } ?: trainerIds(clubId, service["id"].asString))
        .firstOrNull { it in trainerIds(clubId, service["id"].asString) && dateTime in freeSlots(it) } ?: return null
    val trainings = state.getAsJsonArray("personalTrainings")
    val training = JsonObject().apply {
        addProperty("id", "pt${trainings.size() + 1}")
        addProperty("bookedBy", customer["id"].asLong)
        addProperty("customerId", customerId)
        addProperty("clubId", clubId)
        addProperty("serviceId", service["id"].asString)
        addProperty("trainerId", trainerId)
        addProperty("dateTime", dateTime)
        addProperty("comment", request["comment"]?.asString.orEmpty())
        addProperty("paymentRequired", service["paymentRequired"].asBoolean)
        addProperty("paid", false)
    }
    trainings.add(training)
    return JsonObject().apply {
        addProperty("id", training["id"].asString)
        addProperty("paymentRequired", training["paymentRequired"].asBoolean)
    }
}
