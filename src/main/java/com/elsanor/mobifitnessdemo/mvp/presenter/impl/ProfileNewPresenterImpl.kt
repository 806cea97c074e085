package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.Profile
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileNewPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileNewView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileNewViewModel

class ProfileNewPresenterImpl(
    accountLogic: AccountLogic,
    private val profileLogic: ProfileLogic
) : BaseAppPresenter<ProfileNewView>(accountLogic), ProfileNewPresenter {

    override fun loadData() {
        runViewAction { view?.onDataLoaded(ProfileNewViewModel(isLoading = true)) }
        profileLogic.getProfile()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Profile>() {
                override fun onNext(o: Profile) {
                    val model = createModel(o)
                    runViewAction { view?.onDataLoaded(model) }
                }
            })
    }

    private fun createModel(profile: Profile) = with(profile) {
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
                ProfileNewViewModel.Deposit(it.id, it.title, it.type, it.balance.toFloat(), it.type != "bonus" && isPaymentEnabled)
            },
            debt = debt,
            isPaymentEnabled = isPaymentEnabled
        )
    }
}
