/*
 * Sign-in presenter contract: load data, accept the rules, pick an auth type by position, and
 * continue with a phone.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.AuthView

interface AuthPresenter : Presenter<AuthView> {
    fun loadData()
    fun setRulesAccepted(isAccepted: Boolean)
    fun selectAuthType(position: Int)
    fun continueWithPhone(phone: String)
}
