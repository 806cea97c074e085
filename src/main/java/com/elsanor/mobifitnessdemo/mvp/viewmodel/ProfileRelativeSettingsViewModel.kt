package com.elsanor.mobifitnessdemo.mvp.viewmodel

/** What a relative may do on the customer's account. */
data class ProfileRelativeSettingsViewModel(val relativeId: String = "", val permissions: List<Permission> = emptyList()) {

    /**
     * Each permission holds both an enabled flag and an allowed flag.
     */
    data class Permission(val id: String, val title: String, val enabled: Boolean, val allowed: Boolean)
}
