/*
 * A club's trainer in the trainers table, keyed by id, with clubId indexed because DatabaseHelper
 * reads and replaces rows by club. Strings default to empty rather than null, rating defaults to
 * 0, and both training flags default to false.
 */
package com.elsanor.mobifitnessdemo.database

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "trainers")
class Trainer {
    @DatabaseField(id = true)
    var id: String = ""
    @DatabaseField(index = true)
    var clubId: Long = 0
    @DatabaseField
    var title: String = ""
    @DatabaseField
    var position: String = ""
    @DatabaseField
    var photo: String = ""
    @DatabaseField
    var rating: Float = 0f
    @DatabaseField
    var commentsCount: Int = 0
    @DatabaseField
    var phone: String = ""
    @DatabaseField
    var description: String = ""
    @DatabaseField
    var vkUrl: String = ""
    @DatabaseField
    var facebookUrl: String = ""
    @DatabaseField
    var instagramUrl: String = ""
    @DatabaseField
    var twitterUrl: String = ""
    @DatabaseField
    var telegramUrl: String = ""
    @DatabaseField
    var odnoklassnikiUrl: String = ""
    /**
     * The two flags are independent, so a trainer can have both set or neither.
     */
    @DatabaseField
    var canTrainPersonally: Boolean = false
    @DatabaseField
    var canTrainGroups: Boolean = false
}
