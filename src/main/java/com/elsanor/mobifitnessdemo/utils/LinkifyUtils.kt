package com.elsanor.mobifitnessdemo.utils

import android.widget.TextView
import com.elsanor.mobifitnessdemo.ui.widgets.addLinks

object LinkifyUtils {

    /** Makes the links, addresses and phones of the text tappable. */
    @JvmStatic
    fun addLinks(view: TextView) = view.addLinks()
}
