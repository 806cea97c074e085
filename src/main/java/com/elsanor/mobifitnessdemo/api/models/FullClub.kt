package com.elsanor.mobifitnessdemo.api.models

/** A club with its details. */
data class FullClub(val club: Club = Club(), val description: String? = null, val workingHours: String? = null)
