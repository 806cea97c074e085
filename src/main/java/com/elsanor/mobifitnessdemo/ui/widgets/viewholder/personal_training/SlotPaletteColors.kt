package com.elsanor.mobifitnessdemo.ui.widgets.viewholder.personal_training

import android.graphics.Color
import com.elsanor.mobifitnessdemo.domain.model.entity.ColorPalette

// The slot colours of the design's palette: a chosen time is white on the primary colour.

val ColorPalette.activeItem: Int
    get() = Color.WHITE

/**
 * The chosen slot's background follows the palette's primary colour; its text is always white.
 */
val ColorPalette.activeItemBackground: Int
    get() = primary

val ColorPalette.backgroundCard: Int
    get() = Color.WHITE

/**
 * Secondary text takes the palette's separator colour.
 */
val ColorPalette.textSecondary: Int
    get() = separator
