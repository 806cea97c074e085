/*
 * Callbacks for SMS confirmation: state updates, success, registration needed with an optional
 * card, and errors for confirming or requesting the SMS.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewstate.AuthConfirmViewState

interface ConfirmSmsView : MvpView {
    fun onDataChanged(data: AuthConfirmViewState)
    fun onConfirmSuccess()
    fun onRegistrationRequired(registrationCard: String?)
    fun onConfirmError()
    fun onGetSmsError()
}
