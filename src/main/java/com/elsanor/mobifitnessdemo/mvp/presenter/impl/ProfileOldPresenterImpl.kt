/*
 * Shows the old-style profile and saves edits to it. It opens card renewal and documents, and logs
 * out. Every view update goes through show, which also stores the model, so the navigation calls
 * read the customer id of the last model shown. Loading keeps the previous data visible with a
 * loading flag until the profile arrives. If the load fails, the loading flag is cleared.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.Profile
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileOldPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileOldView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileOldViewModel

/** The old profile and its edit screen; the club shown is the app's club, which the club pick changes. */
class ProfileOldPresenterImpl(
    accountLogic: AccountLogic,
    private val profileLogic: ProfileLogic,
    private val franchisePrefs: FranchisePrefs,
    private val clubPrefs: ClubPrefs
) : BaseAppPresenter<ProfileOldView>(accountLogic), ProfileOldPresenter {

    /**
     * The last state shown. The navigation actions take the customer id from it, so before a load
     * they use the id of an empty view model.
     */
    private var model = ProfileOldViewModel()

    override fun loadData() {
        // The current data stays on screen and only the loading flag is raised.
        show(model.copy(isLoading = true))
        profileLogic.getProfile()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Profile>() {
                override fun onNext(o: Profile) = show(createModel(o))

                override fun onError(e: Throwable) {
                    // The loading flag is cleared before the default error handling, so the view
                    // does not stay in a loading state.
                    show(model.copy(isLoading = false))
                    super.onError(e)
                }
            })
    }

    /**
     * The app's selected club title takes priority over the profile's club title, so picking a
     * club changes what is shown without a reload.
     */
    private fun createModel(profile: Profile) = ProfileOldViewModel(
        card = profile.customer.card.orEmpty(),
        phoneMask = franchisePrefs.phoneMask.mask,
        clubTitle = clubPrefs.title ?: profile.clubTitle.orEmpty(),
        isCardSuspensionAllowed = profile.isCardSuspensionAllowed,
        isCardProlongationAllowed = profile.isCardProlongationAllowed,
        isDocumentsAllowed = profile.isDocumentsAllowed,
        statusTitle = profile.statusTitle.orEmpty(),
        points = profile.points,
        scheme = profile.scheme,
        customer = profile.customer,
        isBonusesEnabled = profile.isBonusesEnabled
    )

    private fun show(data: ProfileOldViewModel) {
        // The stored model is updated before the view is called, so later actions read what is on
        // screen.
        model = data
        runViewAction { view?.onDataLoaded(data) }
    }

    override fun selectRenewCard() {
        runViewAction { view?.navigateToRenewCard(model.customer.id.toString()) }
    }

    override fun selectDocuments() {
        runViewAction { view?.navigateToDocuments(model.customer.id.toString()) }
    }

    /**
     * Logout reports both outcomes to the view; an error does not go to the default handling.
     */
    override fun logout() {
        profileLogic.logout()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Unit>() {
                override fun onNext(o: Unit) = runViewAction { view?.onLogoutSuccess() }

                override fun onError(e: Throwable) = runViewAction { view?.onLogoutFailure() }
            })
    }

    override fun saveData(customer: Customer) {
        profileLogic.saveCustomer(customer)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Profile>() {
                override fun onNext(o: Profile) {
                    // The saved profile is shown first, and success is reported after it.
                    show(createModel(o))
                    runViewAction { view?.onSaveSuccess() }
                }
            })
    }
}
