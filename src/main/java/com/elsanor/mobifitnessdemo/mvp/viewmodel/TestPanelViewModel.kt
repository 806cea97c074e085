/*
 * The test panel's state: the user agent; the tokens and club, which may be null; the test mode
 * flag; and the host type.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

data class TestPanelViewModel(
    val userAgent: String = "",
    val accessToken: String? = null,
    val pushToken: String? = null,
    val club: String? = null,
    val testModeChecked: Boolean = false,
    val hostType: String = ""
)
