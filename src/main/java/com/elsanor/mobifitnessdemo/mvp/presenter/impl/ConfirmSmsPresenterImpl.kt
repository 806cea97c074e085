/*
 * Keeps one AuthConfirmViewState for the code screen and shows it after each change. loadData asks
 * LoginLogic for a code and fills in the form type, code length and resend time. sendCode confirms
 * the code for the phone kept in state, so it needs loadData to have run first. The outcome of
 * confirmation reaches the view through separate callbacks, not through the state.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.AuthCodeResponse
import com.elsanor.mobifitnessdemo.api.models.AuthResponse
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ConfirmSmsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ConfirmSmsView
import com.elsanor.mobifitnessdemo.mvp.viewstate.AuthConfirmViewState
import org.joda.time.DateTime

class ConfirmSmsPresenterImpl(private val loginLogic: LoginLogic, accountLogic: AccountLogic) :
    BaseAppPresenter<ConfirmSmsView>(accountLogic), ConfirmSmsPresenter {

    private var state = AuthConfirmViewState.EMPTY

    /** The code is asked for once per phone; a view made again only gets the state shown. */
    override fun loadData(phone: String) {
        if (state.phone == phone) {
            showState()
            return
        }
        // A new phone resets the whole state, dropping any earlier error or Telegram flag, and
        // shows loading before the request.
        state = AuthConfirmViewState(phone = phone, isLoading = true)
        showState()
        loginLogic.requestCode(phone)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<AuthCodeResponse>() {
                override fun onNext(o: AuthCodeResponse) {
                    // When the response has no type, the type chosen on the auth screen names the
                    // form state.
                    val type = o.type ?: loginLogic.authType
                    // The resend time is now plus the server's timeout in seconds, so a timeout of
                    // 60 at 12:00:00 allows a resend from 12:01:00. Navigation to the bot is
                    // flagged only for type telegram with a link present, and
                    // onTelegramBotNavigated clears the flag.
                    state = state.copy(
                        state = "state_form_$type",
                        codeLength = o.codeLength,
                        isLoading = false,
                        resendAllowedAt = DateTime.now().plusSeconds(o.resendTimeout.toInt()),
                        telegramBotLink = o.telegramBotLink,
                        telegramBotNavigationIsNeeded = type == "telegram" && o.telegramBotLink != null
                    )
                    showState()
                }

                override fun onError(e: Throwable) {
                    // After an error the form can still be filled in, using the type from
                    // LoginLogic, and the exception is kept in state.
                    state = state.copy(state = "state_form_${loginLogic.authType}", isLoading = false, exception = e)
                    showState()
                    runViewAction { view?.onGetSmsError() }
                }
            })
    }

    override fun sendCode(code: String) {
        loginLogic.confirmCode(state.phone, code)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<AuthResponse>() {
                override fun onNext(o: AuthResponse) {
                    when (o.result) {
                        AuthResponse.RESULT_SUCCESS -> runViewAction { view?.onConfirmSuccess() }
                        AuthResponse.RESULT_REGISTRATION_REQUIRED -> runViewAction { view?.onRegistrationRequired(o.card) }
                        else -> runViewAction { view?.onConfirmError() }
                    }
                }
            })
    }

    override fun onTelegramBotNavigated() {
        state = state.copy(telegramBotNavigationIsNeeded = false)
    }

    private fun showState() {
        val data = state
        runViewAction { view?.onDataChanged(data) }
    }
}
