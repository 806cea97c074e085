/*
 * Fetches the registration scheme and hands it to the view with an empty Customer, then sends the
 * filled customer and optional card to registration, telling the view only when an AuthResponse
 * arrives. Errors in both calls go to the base presenter's PresenterRxObserver handling, since
 * neither observer overrides onError.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.AuthResponse
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.RegistrationFormPresenter
import com.elsanor.mobifitnessdemo.mvp.view.RegistrationFormView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.RegistrationFormViewModel

class RegistrationFormPresenterImpl(private val loginLogic: LoginLogic, accountLogic: AccountLogic) :
    BaseAppPresenter<RegistrationFormView>(accountLogic), RegistrationFormPresenter {

    override fun loadData() {
        loginLogic.getRegistrationScheme()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<CustomerScheme>() {
                override fun onNext(o: CustomerScheme) {
                    // The view model pairs the scheme with a fresh Customer, so the form opens
                    // with no customer data.
                    runViewAction { view?.onDataLoaded(RegistrationFormViewModel(o, Customer())) }
                }
            })
    }

    override fun register(card: String?, customer: Customer) {
        // card may be null and is passed through as is.
        loginLogic.register(card, customer)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<AuthResponse>() {
                override fun onNext(o: AuthResponse) {
                    // The AuthResponse itself is not read here; only its arrival is reported as
                    // success.
                    runViewAction { view?.onRegisterSuccess() }
                }
            })
    }
}
