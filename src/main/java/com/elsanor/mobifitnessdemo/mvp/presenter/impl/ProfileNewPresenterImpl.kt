/*
 * Shows the new-style profile with its relatives, deposits and debt, formatted with the money
 * format of the customer's club. Loading shows a loading state first, then fetches the profile and
 * the club's money format one after the other. Topping up a deposit and paying the debt both store
 * args and navigate with the returned param id. Both use one result key, and a successful result
 * on that key reloads the screen. The result handler is registered only while the view is
 * attached.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.Profile
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.entity.PaymentModel
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.DepositReplenishmentArgs
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentFormArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.ResultDto
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileNewPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileNewView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileNewViewModel

/** The new profile; a deposit's top-up and the debt's payment reload it once paid. */
class ProfileNewPresenterImpl(
    accountLogic: AccountLogic,
    private val profileLogic: ProfileLogic,
    private val countryLogic: CountryLogic,
    private val argsStorage: ArgsStorage,
    private val resultStorage: ResultStorage
) : BaseAppPresenter<ProfileNewView>(accountLogic), ProfileNewPresenter {

    /**
     * Shared by the deposit and debt flows, so either payment's success triggers the same reload.
     */
    private val paymentResultKey = "profile-new-payment"
    /**
     * Replaced in createModel on each load. selectDeposit and selectDebt read the customer, club
     * and debt from it, so before the first load they use the values of an empty Profile.
     */
    private var profile = Profile()

    override fun loadData() {
        // The loading model is sent before the request, so the previous content is replaced at
        // once rather than kept while loading.
        runViewAction { view?.onDataLoaded(ProfileNewViewModel(isLoading = true)) }
        // The money format depends on the customer's club, so it is fetched only after the profile
        // arrives.
        profileLogic.getProfile()
            .flatMap { profile -> countryLogic.getMoneyFormatForClub(profile.customer.clubId.toString()).map { createModel(profile, it) } }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<ProfileNewViewModel>() {
                override fun onNext(o: ProfileNewViewModel) {
                    runViewAction { view?.onDataLoaded(o) }
                }
            })
    }

    override fun selectDeposit(depositId: String) {
        // The result key goes with the args, so the payment screen can report back under the key
        // this presenter listens on.
        val args = DepositReplenishmentArgs(depositId, profile.customer.id.toString(), profile.customer.clubId.toString(), paymentResultKey)
        argsStorage.putArgs(args)
            .handleThreads()
            .doOnNext { paramId -> runViewAction { view?.navigateToDepositReplenishment(paramId) } }
            .subscribe(PresenterRxObserver())
    }

    override fun selectDebt() {
        val args = PaymentFormArgsDto(
            customerId = profile.customer.id.toString(),
            clubId = profile.customer.clubId.toString(),
            flow = PaymentModel.Flows.DEBT,
            paymentAmount = profile.debt,
            resultKey = paymentResultKey
        )
        argsStorage.putArgs(args)
            .handleThreads()
            .doOnNext { paramId -> runViewAction { view?.navigateToPayment(paramId) } }
            .subscribe(PresenterRxObserver())
    }

    private fun handlePaymentResult(result: ResultDto<Any?>) {
        // Failed or cancelled payments leave the screen as it is; only a success reloads it.
        if (result.isSuccess) loadData()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Registered on each attach, so a payment finished while the screen is detached is not
        // handled by this presenter.
        resultStorage.subscribe(ResultStorage.Handler(paymentResultKey, ::handlePaymentResult))
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // The key is unsubscribed on detach, matching the registration in onViewDetached's
        // counterpart on attach.
        resultStorage.unsubscribe(paymentResultKey)
    }

    private fun createModel(profile: Profile, moneyFormat: MoneyFormat) = with(profile) {
        // Storing the profile here keeps the deposit and debt actions on the same data the view
        // shows.
        this@ProfileNewPresenterImpl.profile = profile
        ProfileNewViewModel(
            info = ProfileNewViewModel.CustomerInfo(
                customer.id.toString(),
                listOfNotNull(customer.firstName, customer.lastName).joinToString(" "),
                clubTitle.orEmpty(),
                customer.phone.orEmpty(),
                customer.card,
                isDocumentsAllowed
            ),
            relatives = relatives.map { ProfileNewViewModel.CustomerRelative(it.id.toString(), it.name, it.relationship, it.debt) },
            deposits = deposits.map {
                // Bonus deposits can never be topped up; other deposits can only when payment is
                // enabled for the profile.
                ProfileNewViewModel.Deposit(it.id, it.title, it.type, it.balance.toFloat(), it.type != "bonus" && isPaymentEnabled)
            },
            debt = debt,
            isPaymentEnabled = isPaymentEnabled,
            moneyFormat = moneyFormat
        )
    }
}
