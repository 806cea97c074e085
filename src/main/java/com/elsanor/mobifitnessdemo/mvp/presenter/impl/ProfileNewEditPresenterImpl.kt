/*
 * Loads, saves and changes the club of the signed-in customer's profile. All three calls go
 * through load, which rebuilds the view model from the profile the server returns and keeps it as
 * the current model. Only a save also reports success to the view.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.Profile
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileNewEditPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileNewEditView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileNewEditViewModel
import rx.Observable

/** The signed-in customer's personal and passport data and club. */
class ProfileNewEditPresenterImpl(
    accountLogic: AccountLogic,
    private val profileLogic: ProfileLogic
) : BaseAppPresenter<ProfileNewEditView>(accountLogic), ProfileNewEditPresenter {

    /**
     * The last profile shown. changeClub reads the customer id from it, so before the first load
     * it would use the id of an empty view model.
     */
    private var model = ProfileNewEditViewModel()

    /**
     * paramId is not used; the profile is always the signed-in customer's.
     */
    override fun setData(paramId: String) = load(profileLogic.getProfile(), false)

    override fun saveData(customer: Customer) = load(profileLogic.saveCustomer(customer), true)

    override fun changeClub(clubId: Long) = load(profileLogic.setCustomerClub(model.customer.id, clubId), false)

    private fun load(profile: Observable<Profile>, isSaving: Boolean) {
        profile.handleThreads()
            .subscribe(object : PresenterRxObserver<Profile>() {
                override fun onNext(o: Profile) {
                    model = ProfileNewEditViewModel(o.customer.id.toString(), o.customer, o.scheme, o.clubTitle.orEmpty(), o.isEditAllowed)
                    runViewAction {
                        view?.onDataLoaded(model)
                        // Success is reported after the new data, and only for a save; a failed
                        // save never reaches this point.
                        if (isSaving) view?.onSaveSuccess()
                    }
                }
            })
    }
}
