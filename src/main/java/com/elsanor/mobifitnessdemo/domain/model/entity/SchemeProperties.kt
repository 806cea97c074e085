/*
 * Immutable value holder whose fields all have defaults except leftMenu, which every caller must
 * pass.
 */
package com.elsanor.mobifitnessdemo.domain.model.entity

data class SchemeProperties(
        val buttonsRadius: Int = 0,
        val iconPack: String? = "",
        val navBarType: String? = null,
        val leftMenu: NavigationProperties
)
