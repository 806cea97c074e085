/*
 * Declares the calls that every presenter's view must answer: errors, snackbars, and the
 * points-added notice.
 */
package com.elsanor.mobifitnessdemo.mvp

import com.elsanor.mobifitnessdemo.api.models.AccountSettings

interface MvpView {
    fun onError(e: Throwable)
    fun showSnackbar(titleRes: Int, text: String)
    fun showSnackbarOnPointsAdded(accountSettings: AccountSettings?, pointsAdded: Int, reachedNewStatus: Boolean)
}
