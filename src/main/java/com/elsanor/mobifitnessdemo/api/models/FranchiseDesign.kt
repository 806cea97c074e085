package com.elsanor.mobifitnessdemo.api.models

import com.elsanor.mobifitnessdemo.domain.model.entity.SchemeProperties

/**
 * Every part may be null; components is looked up by the ids that ScreenInfo.components lists.
 */
data class FranchiseDesign(
    val screens: List<ScreenInfo>? = null,
    val components: Map<String, ComponentInfo>? = null,
    val scheme: SchemeProperties? = null
)

/**
 * A screen of the design: its title and the ids of its components, top to bottom; its design ("canvas" or
 * "cards").
 */
data class ScreenInfo(val name: String? = null, val title: String? = null, val components: List<String>? = null, val design: String? = null)

/** A component's options: its layout variant and how many items it shows. */
data class ComponentInfo(val variant: String? = null, val amount: Int? = null)
