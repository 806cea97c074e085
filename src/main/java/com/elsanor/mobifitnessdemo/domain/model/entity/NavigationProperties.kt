package com.elsanor.mobifitnessdemo.domain.model.entity

import com.elsanor.mobifitnessdemo.api.models.NavigationItem

/** A navigation menu of the design: its items, top to bottom. */
data class NavigationProperties(val items: List<NavigationItem>? = null)
