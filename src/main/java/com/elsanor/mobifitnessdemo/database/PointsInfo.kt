package com.elsanor.mobifitnessdemo.database

/** A way to earn points: [code] names it ("friend" for inviting a friend), [help] tells how. */
data class PointsInfo(val code: String? = null, val help: String? = null, val credits: Int = 0)
