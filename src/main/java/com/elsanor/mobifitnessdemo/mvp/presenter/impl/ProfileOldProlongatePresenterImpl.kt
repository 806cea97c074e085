/*
 * Fills in a card renewal request from the stored customer, keeps the user's edits in the model
 * and sends the request. setData builds the model from account prefs and the franchise phone mask.
 * The text setters only update the model and do not notify the view, because the view already
 * shows what was typed. A country pick fetches the phone masks and shows the matching one. confirm
 * sends the model as it stands.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.CardRenewalRequest
import com.elsanor.mobifitnessdemo.api.models.CountryPhoneMask
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ProfileLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileOldProlongatePresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileOldProlongateView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileOldProlongateViewModel

/** A card renewal request, filled in from the signed-in customer. */
class ProfileOldProlongatePresenterImpl(
    accountLogic: AccountLogic,
    private val profileLogic: ProfileLogic,
    private val accountPrefs: AccountPrefs,
    private val franchisePrefs: FranchisePrefs,
    private val shoppingLogic: ShoppingLogic
) : BaseAppPresenter<ProfileOldProlongateView>(accountLogic), ProfileOldProlongatePresenter {

    private var model = ProfileOldProlongateViewModel()

    override fun setData(paramId: String) {
        // The customer is read from local prefs, not the server. If it is null, the name, phone
        // and card start empty.
        val customer = accountPrefs.customer
        model = ProfileOldProlongateViewModel(
            name = listOfNotNull(customer?.firstName, customer?.lastName).joinToString(" "),
            phone = customer?.phone.orEmpty(),
            phoneMask = franchisePrefs.phoneMask.mask,
            card = customer?.card.orEmpty()
        )
        runViewAction { view?.onDataChanged(model) }
    }

    /**
     * The view is not notified, because it already holds this text; sending it back could fight
     * the user's typing.
     */
    override fun setPhone(phoneDigits: String) {
        model = model.copy(phone = phoneDigits)
    }

    override fun setName(name: String) {
        model = model.copy(name = name)
    }

    override fun setCard(card: String) {
        model = model.copy(card = card)
    }

    override fun setCountryCode(isoCode: String) {
        shoppingLogic.getPhoneMasks()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<List<CountryPhoneMask>>() {
                override fun onNext(o: List<CountryPhoneMask>) {
                    // An iso code with no matching mask keeps the current mask.
                    model = model.copy(phoneMask = o.firstOrNull { it.isoCode == isoCode }?.mask ?: model.phoneMask)
                    runViewAction { view?.onDataChanged(model) }
                }
            })
    }

    override fun confirm() {
        // Only digits are kept and a plus is put in front, so a phone typed as 7 (900) 123-45-67
        // is sent as +79001234567. A blank card is sent as null.
        profileLogic.renewCard(CardRenewalRequest(model.name, "+" + model.phone.filter { it.isDigit() }, model.card.ifBlank { null }))
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Unit>() {
                override fun onNext(o: Unit) = runViewAction { view?.finishWithSuccess() }
            })
    }
}
