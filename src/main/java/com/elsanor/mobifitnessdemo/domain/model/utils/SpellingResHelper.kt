/*
 * Reads string and string-array resources through an injected Context, as one singleton.
 */
package com.elsanor.mobifitnessdemo.domain.model.utils

import android.content.Context
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SpellingResHelper @Inject constructor(private val context: Context) {

    /**
     * Fills the resource's format arguments from args in order, as Context.getString does.
     */
    fun getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

    fun getStringArray(@ArrayRes id: Int): Array<String> = context.resources.getStringArray(id)
}
