package com.elsanor.mobifitnessdemo.database

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import org.joda.time.DateTime
import org.joda.time.LocalDateTime

/** One group class on one day, as the server sends it and the database keeps it. */
@DatabaseTable(tableName = "schedule_items")
class ScheduleItem {
    /**
     * This is the server's id; createOrUpdate replaces any row with the same id.
     */
    @DatabaseField(id = true)
    var id: String = ""
    /**
     * Indexed together with date, since the day's classes are looked up by both.
     */
    @DatabaseField(index = true)
    var clubId: Long = 0
    /** The day, yyyy-MM-dd. */
    @DatabaseField(index = true)
    var date: String = ""
    /** The start, yyyy-MM-ddTHH:mm:ss in the club's time. */
    @DatabaseField
    var start: String = ""
    /** Minutes. */
    @DatabaseField
    var duration: Int = 0
    @DatabaseField
    var workoutId: String = ""
    @DatabaseField
    var workoutTitle: String = ""
    @DatabaseField
    var sectionId: String = ""
    @DatabaseField
    var roomId: String = ""
    @DatabaseField
    var roomTitle: String = ""
    /** Comma-separated, as are the titles. */
    @DatabaseField
    var trainerIds: String = ""
    @DatabaseField
    var trainerTitles: String = ""
    @DatabaseField
    var places: Int = 0
    @DatabaseField
    var freePlaces: Int = 0
    @DatabaseField
    var commercial: Boolean = false
    @DatabaseField
    var price: Int = 0

    /**
     * An is-named getter, in addition to the getCommercial that Kotlin makes.
     */
    fun isCommercial() = commercial

    /**
     * Parsed on every read, in the device's time zone. It throws if start is not an ISO local
     * date-time.
     */
    val startTime: DateTime
        get() = LocalDateTime.parse(start).toDateTime()

    /**
     * Blank parts are dropped: "a,,b" gives [a, b], and "" gives an empty list.
     */
    val trainerIdList: List<String>
        get() = trainerIds.split(',').filter { it.isNotBlank() }
}
