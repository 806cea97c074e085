package com.elsanor.mobifitnessdemo.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.IsoFields
import java.time.temporal.WeekFields

/**
 * The group schedule: seed "classes" repeat weekly on their "days" (1 Monday .. 7 Sunday); a club serves
 * its days from "scheduleFirstDay" on. Workouts, rooms and trainers come from their seed lists.
 */
internal fun StubServer.scheduleRoutes(method: String, path: String, query: Map<String, String>, body: String): JsonElement? {
    if (method != "GET") return null
    val match = Regex("clubs/(\\d+)/(schedule|schedule/nearest|trainers|workouts|rooms)").matchEntire(path) ?: return null
    val clubId = match.groupValues[1].toLong()
    return when (match.groupValues[2]) {
        "schedule" -> {
            val date = LocalDate.now().with(IsoFields.WEEK_BASED_YEAR, query.getValue("year").toLong())
                .with(WeekFields.ISO.weekOfWeekBasedYear(), query.getValue("week").toLong())
                .with(WeekFields.ISO.dayOfWeek(), query.getValue("day").toLong())
            val firstDay = state["scheduleFirstDay"].asString
            JsonObject().apply {
                addProperty("firstAvailableDate", firstDay)
                add("items", JsonArray().apply {
                    if (date.toString() >= firstDay) classesOn(clubId, date).forEach { add(it) }
                })
            }
        }
        "schedule/nearest" -> {
            val now = LocalDateTime.now()
            val amount = query["amount"]?.toInt() ?: 0
            JsonArray().apply {
                (0L..6L).flatMap { classesOn(clubId, now.toLocalDate().plusDays(it)) }
                    .filter { LocalDateTime.parse(it["start"].asString).isAfter(now) }
                    .take(amount).forEach { add(it) }
            }
        }
        "trainers" -> clubList("trainers", clubId)
        "workouts" -> clubList("workouts", clubId)
        else -> clubList("rooms", clubId)
    }
}

private fun StubServer.clubList(key: String, clubId: Long) = JsonArray().apply {
    state.getAsJsonArray(key).map { it.asJsonObject }.filter { it["clubId"].asLong == clubId }.forEach { add(it) }
}

private fun StubServer.byId(key: String, id: String) =
    state.getAsJsonArray(key).map { it.asJsonObject }.first { it["id"].asString == id }

/** The club's classes of that day, in time order, as the app's ScheduleItem. */
internal fun StubServer.classesOn(clubId: Long, date: LocalDate): List<JsonObject> =
    state.getAsJsonArray("classes").map { it.asJsonObject }
        .filter { it["clubId"].asLong == clubId && it["days"].asJsonArray.any { d -> d.asInt == date.dayOfWeek.value } }
        .sortedBy { it["start"].asString }
        .map { item ->
            val workout = byId("workouts", item["workoutId"].asString)
            val trainers = item["trainerIds"].asJsonArray.map { byId("trainers", it.asString) }
            JsonObject().apply {
                addProperty("id", item["id"].asString + "-" + date.toString().replace("-", ""))
                addProperty("clubId", clubId)
                addProperty("date", date.toString())
                addProperty("start", date.toString() + "T" + item["start"].asString + ":00")
                addProperty("duration", item["duration"].asInt)
                addProperty("workoutId", workout["id"].asString)
                addProperty("workoutTitle", workout["title"].asString)
                addProperty("sectionId", workout["sectionId"].asString)
                addProperty("roomId", item["roomId"].asString)
                addProperty("roomTitle", byId("rooms", item["roomId"].asString)["title"].asString)
                addProperty("trainerIds", trainers.joinToString(",") { it["id"].asString })
                addProperty("trainerTitles", trainers.joinToString(", ") { it["title"].asString })
                addProperty("places", item["places"].asInt)
                addProperty("freePlaces", item["places"].asInt - item["booked"].asInt - bookedPlaces(get("id").asString))
                addProperty("commercial", item["commercial"].asBoolean)
                addProperty("price", item["price"].asInt)
            }
        }
