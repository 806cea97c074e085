/*
 * The state of a pinned account block: it is hidden and has an empty title by default.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

data class AccountShortPinnableViewModel(val visible: Boolean = false, val title: String = "")
