package com.elsanor.mobifitnessdemo.api.models

data class Club(
    val id: Long = 0,
    val title: String? = null,
    val phone: String? = null,
    val isDefault: Boolean = false
)
