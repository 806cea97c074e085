package com.elsanor.mobifitnessdemo.mvp.model.dto

/** Tells a screen to open [target] with the args kept under [paramId]. */
data class NavigationCommand(val target: String, val paramId: String = "")
