/*
 * Signs a customer in by phone code or by registration. The code is requested with authType, and a
 * successful confirm or register stores the token and the customer.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.AuthCodeRequest
import com.elsanor.mobifitnessdemo.api.models.AuthCodeResponse
import com.elsanor.mobifitnessdemo.api.models.AuthConfirmRequest
import com.elsanor.mobifitnessdemo.api.models.AuthResponse
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import com.elsanor.mobifitnessdemo.api.models.RegistrationRequest
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import rx.Observable

class LoginLogicImpl(
    private val serverApi: ServerApi,
    private val accountLogic: AccountLogic,
    private val clubLogic: ClubLogic,
    private val authPrefs: AuthPrefs
) : LoginLogic {

    /**
     * Sent with every code request; it defaults to "sms" and can be changed before requestCode is
     * called.
     */
    override var authType = "sms"

    override fun requestCode(phone: String): Observable<AuthCodeResponse> =
        serverApi.requestAuthCode(AuthCodeRequest(phone, authType))

    /**
     * The response reaches the subscriber whatever its result; signIn acts only on success.
     */
    override fun confirmCode(phone: String, code: String): Observable<AuthResponse> =
        serverApi.confirmAuthCode(AuthConfirmRequest(phone, code)).doOnNext { signIn(it) }

    override fun getRegistrationScheme(): Observable<CustomerScheme> = serverApi.getRegistrationScheme()

    override fun register(card: String?, customer: Customer): Observable<AuthResponse> =
        serverApi.register(RegistrationRequest(card, customer)).doOnNext { signIn(it) }

    /** A successful answer signs the customer in: its token goes with every later call. */
    private fun signIn(response: AuthResponse) {
        // Any other result leaves the stored token and customer as they were.
        if (response.result == AuthResponse.RESULT_SUCCESS) {
            authPrefs.accessToken = response.token
            // The customer from the response is handed to AccountLogic right after the token is
            // stored.
            accountLogic.setCustomer(response.customer)
        }
    }
}
