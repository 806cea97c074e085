/*
 * A club's room in the rooms table, keyed by id, with clubId indexed for per-club queries.
 */
package com.elsanor.mobifitnessdemo.database

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "rooms")
class Room {
    @DatabaseField(id = true)
    var id: String = ""
    @DatabaseField(index = true)
    var clubId: Long = 0
    @DatabaseField
    var title: String = ""
}
