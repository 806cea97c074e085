/*
 * Screen contract for the registration form: it is handed its scheme and data, then told of
 * success.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.RegistrationFormViewModel

interface RegistrationFormView : MvpView {
    fun onDataLoaded(data: RegistrationFormViewModel)
    fun onRegisterSuccess()
}
