package com.elsanor.mobifitnessdemo.ui.widgets.resources

import android.content.res.Resources
import android.graphics.drawable.Drawable

/**
 * The application's resources with drawables taken through the icon pack of [DrawableResMapper].
 */
@Suppress("DEPRECATION")
class ResourcesWrapper(base: Resources, private val mapper: DrawableResMapper) :
    Resources(base.assets, base.displayMetrics, base.configuration) {

    /**
     * The id is mapped before loading, so callers keep using the app's own ids and get the pack's
     * variant where there is one.
     */
    override fun getDrawable(id: Int, theme: Theme?): Drawable = super.getDrawable(mapper.map(id), theme)
}
