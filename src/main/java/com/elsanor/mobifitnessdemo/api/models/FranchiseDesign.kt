package com.elsanor.mobifitnessdemo.api.models

data class FranchiseDesign(val screens: List<ScreenInfo>? = null)

/**
 * A screen of the design: its title and the ids of its components, top to bottom.
 */
data class ScreenInfo(val name: String? = null, val title: String? = null, val components: List<String>? = null)
