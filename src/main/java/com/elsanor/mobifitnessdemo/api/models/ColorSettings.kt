/*
 * Mutable holder of a colour scheme. Every colour is an Int that stays 0 until set, and theme and
 * buttonType stay null until assigned. Each enum has a single constant.
 */
package com.elsanor.mobifitnessdemo.api.models

class ColorSettings {
    var theme: Theme? = null
    var primaryColor: Int = 0
    var primaryDarkColor: Int = 0
    var accentColor: Int = 0
    var accent100Color: Int = 0
    var warningColor: Int = 0
    var warningDarkColor: Int = 0
    var windowBackgroundColor: Int = 0
    var textPrimaryColor: Int = 0
    var textSecondaryColor: Int = 0
    var textSecondary2Color: Int = 0
    var elementsColor: Int = 0
    var buttonBackgroundColor: Int = 0
    var buttonTextColor: Int = 0
    var buttonBorderColor: Int = 0
    var buttonType: ButtonType? = null

    enum class Theme { LIGHT }

    enum class ButtonType { TYPE1 }
}
