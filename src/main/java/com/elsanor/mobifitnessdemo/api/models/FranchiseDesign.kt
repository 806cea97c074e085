package com.elsanor.mobifitnessdemo.api.models

data class FranchiseDesign(val screens: List<ScreenInfo>? = null, val components: Map<String, ComponentInfo>? = null)

/**
 * A screen of the design: its title and the ids of its components, top to bottom.
 */
data class ScreenInfo(val name: String? = null, val title: String? = null, val components: List<String>? = null)

/** A component's options: its layout variant and how many items it shows. */
data class ComponentInfo(val variant: String? = null, val amount: Int? = null)
