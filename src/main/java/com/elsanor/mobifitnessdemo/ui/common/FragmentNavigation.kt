package com.elsanor.mobifitnessdemo.ui.common

import android.app.Activity
import androidx.fragment.app.Fragment

fun Fragment.startDesignClubList(
    isSelectionMode: Boolean,
    setAsDefault: Boolean = false,
    customerId: String? = null,
    requestCode: Int
) = startDesignClubList(this, isSelectionMode, setAsDefault, customerId, requestCode)

fun Activity.startDesignPhotoPager(photos: List<String>, startPosition: Int = 0) = startDesignPhotoPager(this, photos, startPosition)
