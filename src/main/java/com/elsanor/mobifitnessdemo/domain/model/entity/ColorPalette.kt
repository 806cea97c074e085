package com.elsanor.mobifitnessdemo.domain.model.entity

/** The colours that the design draws components with. */
data class ColorPalette @JvmOverloads constructor(
    val primary: Int, val separator: Int, val link: Int, val warning: Int, val textPrimary: Int, val positive: Int, val background: Int = -1
) {
    /**
     * Icons use the primary colour; there is no separate icon value.
     */
    val icon: Int
        get() = primary
}
