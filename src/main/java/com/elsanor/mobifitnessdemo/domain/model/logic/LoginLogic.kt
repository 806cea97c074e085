/*
 * Phone sign-in. requestCode asks for a code, sent by the channel set in authType, and confirmCode
 * exchanges the phone and code for an AuthResponse. getRegistrationScheme and register cover
 * registration, where the card may be null.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.AuthCodeResponse
import com.elsanor.mobifitnessdemo.api.models.AuthResponse
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.CustomerScheme
import rx.Observable

interface LoginLogic {
    /** How the next code is sent: sms, call, whatsapp or telegram. */
    var authType: String
    fun requestCode(phone: String): Observable<AuthCodeResponse>
    fun confirmCode(phone: String, code: String): Observable<AuthResponse>
    fun getRegistrationScheme(): Observable<CustomerScheme>
    fun register(card: String?, customer: Customer): Observable<AuthResponse>
}
