/*
 * Registration form presenter contract: load data, then register a Customer with a card string
 * that may be null.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.RegistrationFormView

interface RegistrationFormPresenter : Presenter<RegistrationFormView> {
    fun loadData()
    fun register(card: String?, customer: Customer)
}
