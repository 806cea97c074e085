package com.elsanor.mobifitnessdemo.ui.widgets.resources

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The icon pack of the franchise settings; null keeps the app's own drawables.
 */
@Singleton
class DrawablePackHolder @Inject constructor() {
    /**
     * Read on each DrawableResMapper.map call, so a change applies to drawables loaded afterwards.
     */
    var pack: String? = null
}
