package com.elsanor.mobifitnessdemo.ui.common

import androidx.fragment.app.Fragment

fun Fragment.startDesignClubList(
    isSelectionMode: Boolean,
    setAsDefault: Boolean = false,
    customerId: String? = null,
    requestCode: Int
) = startDesignClubList(this, isSelectionMode, setAsDefault, customerId, requestCode)
