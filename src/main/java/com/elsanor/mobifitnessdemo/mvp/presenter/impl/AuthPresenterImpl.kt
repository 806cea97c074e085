/*
 * Holds one AuthViewModel for the login form, replaces it by copy on each change and pushes it to
 * the view. loadData builds it only once from franchise and club prefs, so rules acceptance and
 * the chosen way survive a view being made again. continueWithPhone hands the chosen way to
 * LoginLogic before navigating to the code screen.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.AuthPresenter
import com.elsanor.mobifitnessdemo.mvp.view.AuthView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.AuthViewModel

class AuthPresenterImpl(
    private val franchisePrefs: FranchisePrefs,
    private val clubPrefs: ClubPrefs,
    private val loginLogic: LoginLogic,
    accountLogic: AccountLogic
) : BaseAppPresenter<AuthView>(accountLogic), AuthPresenter {

    /**
     * EMPTY marks the model as not yet built, and loadData checks for it with isEmpty.
     */
    private var model = AuthViewModel.EMPTY

    /** The form comes from the franchise settings that the launch keeps; the first offered way is picked. */
    override fun loadData() {
        if (model.isEmpty()) {
            // When franchise prefs offer no ways, LoginLogic's own auth type is used, and getState
            // then gives STATE_NO_VARIANTS.
            val authType = franchisePrefs.authTypes.firstOrNull() ?: loginLogic.authType
            model = AuthViewModel(
                state = getState(authType),
                authType = authType,
                registrationUrl = franchisePrefs.registrationUrl.orEmpty(),
                loyaltyRulesUrl = franchisePrefs.loyaltyRulesUrl.orEmpty(),
                clubTitle = clubPrefs.title.orEmpty(),
                phoneMask = franchisePrefs.phoneMask
            )
        }
        showModel()
    }

    override fun setRulesAccepted(isAccepted: Boolean) {
        model = model.copy(rulesAccepted = isAccepted)
        showModel()
    }

    override fun selectAuthType(position: Int) {
        // A position outside the offered list is ignored, and the model stays as it was.
        val authType = franchisePrefs.authTypes.getOrNull(position) ?: return
        model = model.copy(authType = authType, state = getState(authType))
        showModel()
    }

    /** A phone that fills the mask goes on to the code step, sent the chosen way. */
    override fun continueWithPhone(phone: String) {
        val formattedPhone = model.phoneMask.format(phone)
        // A null result from the mask format stops here with a phone error.
        if (formattedPhone == null) {
            runViewAction { view?.onPhoneError() }
            return
        }
        loginLogic.authType = model.authType
        runViewAction { view?.navigateToConfirmSms(formattedPhone) }
    }

    /**
     * The state is named after the auth type, so type telegram gives state_form_telegram.
     */
    private fun getState(authType: String) =
        if (franchisePrefs.authTypes.isEmpty()) AuthViewModel.STATE_NO_VARIANTS else "state_form_$authType"

    private fun showModel() {
        val data = model
        runViewAction { view?.onDataLoaded(data) }
    }
}
