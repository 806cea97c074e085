/*
 * Callbacks for phone sign-in: show data, flag a bad phone, or go on to SMS confirmation for that
 * phone.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.AuthViewModel

interface AuthView : MvpView {
    fun onDataLoaded(data: AuthViewModel)
    fun onPhoneError()
    fun navigateToConfirmSms(phone: String)
}
