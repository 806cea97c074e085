package com.elsanor.mobifitnessdemo.api.models

/** A prize that points buy. */
data class Prize(val id: Long = 0, val title: String? = null, val cost: Int = 0, val imageUrl: String? = null)
