package com.elsanor.mobifitnessdemo.ui.fragment

import android.view.View
import com.elsanor.mobifitnessdemo.domain.model.entity.ColorPalette
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment

/**
 * The fragments read the palette as a property; DesignFragment's getPalette() implements a Kotlin interface
 * function, which gives no property of its own.
 */
val DesignFragment.palette: ColorPalette
    get() = getPalette()

/** The view in the design's colours, which its layout takes from the app's theme: the view as it is. */
fun DesignFragment.withPalette(view: View): View = view
