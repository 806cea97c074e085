/*
 * Holds the interface through which a part supplies its colour palette.
 */
package com.elsanor.mobifitnessdemo.domain.model.utils

import com.elsanor.mobifitnessdemo.domain.model.entity.ColorPalette

object ColorStyler {

    interface PaletteProvider {
        fun getPalette(): ColorPalette
    }
}
