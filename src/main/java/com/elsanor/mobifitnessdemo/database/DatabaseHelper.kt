/*
 * Keeps the schedule and each club's trainers, workouts and rooms in an ORMLite SQLite database.
 * The read methods filter by clubId, and for classes also by date. The save methods first delete
 * the matching rows and then write the new list. Saves and clear are synchronized on the helper,
 * so two of them never interleave. Every table is reached through the private dao helper.
 */
package com.elsanor.mobifitnessdemo.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import javax.inject.Inject
import javax.inject.Singleton

/** The app's local database. */
@Singleton
class DatabaseHelper @Inject constructor(context: Context) :
    OrmLiteSqliteOpenHelper(context, "mobifitness.db", null, 1) {

    /**
     * Runs only when the database file is first created. clear empties the same four classes, so a
     * new table class has to go into both lists.
     */
    override fun onCreate(database: SQLiteDatabase?, connectionSource: ConnectionSource) {
        listOf(ScheduleItem::class.java, Trainer::class.java, Workout::class.java, Room::class.java)
            .forEach { TableUtils.createTable(connectionSource, it) }
    }

    /**
     * Does nothing on a version step, so existing tables keep their columns.
     */
    override fun onUpgrade(database: SQLiteDatabase?, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {}

    /**
     * Returns the classes of one club and day, earliest first. Sorting the start text works
     * because yyyy-MM-ddTHH:mm:ss sorts in time order. SelectArg binds each value as a query
     * parameter.
     */
    fun getScheduleItems(clubId: Long, date: String): List<ScheduleItem> =
        dao(ScheduleItem::class.java).queryBuilder().orderBy("start", true)
            .where().eq("clubId", SelectArg(clubId)).and().eq("date", SelectArg(date)).query()

    /** Replaces the club's classes of that day. */
    @Synchronized
    fun saveScheduleItems(clubId: Long, date: String, items: List<ScheduleItem>) {
        val dao = dao(ScheduleItem::class.java)
        // The delete comes first so that classes missing from the new list disappear for that day.
        // Without it, stale rows with other ids would stay.
        dao.deleteBuilder().apply { where().eq("clubId", SelectArg(clubId)).and().eq("date", SelectArg(date)) }.delete()
        // createOrUpdate works by id, so an id already stored under another day or club is
        // overwritten and moved here.
        items.forEach { dao.createOrUpdate(it) }
    }

    /**
     * Serves any club-scoped table given its entity class. The class needs a clubId column.
     */
    fun <T> getClubItems(type: Class<T>, clubId: Long): List<T> =
        dao(type).queryBuilder().where().eq("clubId", SelectArg(clubId)).query()

    /** Replaces the club's trainers, workouts or rooms. */
    @Synchronized
    fun <T> saveClubItems(type: Class<T>, clubId: Long, items: List<T>) {
        val dao = dao(type)
        // Deletes by club only, with no date, so all of the club's rows in that table are
        // replaced.
        dao.deleteBuilder().apply { where().eq("clubId", SelectArg(clubId)) }.delete()
        items.forEach { dao.createOrUpdate(it) }
    }

    /** Empties every table. */
    @Synchronized
    fun clear() {
        // Removes rows but keeps the tables, so onCreate is not needed again.
        listOf(ScheduleItem::class.java, Trainer::class.java, Workout::class.java, Room::class.java)
            .forEach { TableUtils.clearTable(connectionSource, it) }
    }

    /**
     * Ids are typed Any so that one helper serves every table.
     */
    private fun <T> dao(type: Class<T>): Dao<T, Any> = getDao<Dao<T, Any>, T>(type)
}
