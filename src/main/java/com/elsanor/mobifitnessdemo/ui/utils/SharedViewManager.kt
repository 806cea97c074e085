package com.elsanor.mobifitnessdemo.ui.utils

import android.view.View
import android.view.ViewGroup

/** Views that a screen's components share, each added once under its tag. */
class SharedViewManager(private val container: ViewGroup) {

    fun addView(tag: String, factory: (parent: ViewGroup) -> View) {
        // Searches the container's subtree; factory is called only when no view has the tag.
        if (container.findViewWithTag<View>(tag) == null) {
            container.addView(factory(container).also { it.tag = tag })
        }
    }
}
