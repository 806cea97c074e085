package com.elsanor.mobifitnessdemo.ui.widgets.resources

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Maps a drawable to its variant in the current icon pack: "<name>_<pack>", where the app has one.
 */
@Singleton
class DrawableResMapper @Inject constructor(
    private val context: Context,
    private val drawablePackHolder: DrawablePackHolder
) {

    fun map(id: Int): Int {
        val pack = drawablePackHolder.pack ?: return id
        val resources = context.resources
        // The id must be a resource of this app, else getResourceEntryName throws
        // NotFoundException.
        val name = resources.getResourceEntryName(id)
        // For "ic_home" and pack "dark" this looks up "ic_home_dark"; getIdentifier gives 0 where
        // no such drawable exists.
        val mapped = resources.getIdentifier("${name}_$pack", "drawable", context.packageName)
        return if (mapped == 0) id else mapped
    }
}
