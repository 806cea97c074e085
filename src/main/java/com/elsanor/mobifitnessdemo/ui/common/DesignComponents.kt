package com.elsanor.mobifitnessdemo.ui.common

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The components that screens are built from: component id to the fragment factory, which takes the screen
 * name and the component's params.
 */
object DesignComponents {

    private val factories: Map<String, (String, Bundle?) -> Fragment> = mapOf()

    /** The component's fragment, or null for an id that the app does not know. */
    @JvmStatic
    fun create(id: String, screenName: String, params: Bundle?): Fragment? = factories[id]?.invoke(screenName, params)
}
