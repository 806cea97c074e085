package com.elsanor.mobifitnessdemo.api.models

import com.elsanor.mobifitnessdemo.domain.model.entity.SchemeProperties

data class FranchiseDesign(val screens: List<ScreenInfo>? = null, val scheme: SchemeProperties? = null)

/**
 * A screen of the design: its title and the ids of its components, top to bottom; its design ("canvas" or
 * "cards") and the variant of each component that has one.
 */
data class ScreenInfo(
    val name: String? = null,
    val title: String? = null,
    val components: List<String>? = null,
    val design: String? = null,
    val variants: Map<String, String>? = null
)

/** How the design draws one component of a screen. */
data class ComponentInfo(val variant: String = "")
