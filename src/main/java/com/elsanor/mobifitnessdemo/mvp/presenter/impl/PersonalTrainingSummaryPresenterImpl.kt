/*
 * Drives the personal training summary screen around a booking draft held in
 * personalTrainingLogic. The first attach starts the draft and loads the customers. Every attach
 * subscribes to the draft, and each emitted draft reaches the view with the franchise flags
 * applied. Pickers and clear calls change the draft only through updateDraft, so the view sees
 * each change through that one subscription. Booking sends the current draft. A training that
 * needs payment has its club booking args stored, and the view navigates with the returned param
 * id.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.FullClub
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingCustomer
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingResponse
import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingSettings
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.ClubReserveArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSummaryPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSummaryView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import rx.Subscription

/**
 * Starts the booking draft that the pickers fill in, shows it with the franchise's flags while the view is
 * attached, and books it; a training to pay for goes on to club booking.
 */
class PersonalTrainingSummaryPresenterImpl(
    accountLogic: AccountLogic,
    private val personalTrainingLogic: PersonalTrainingLogic,
    private val clubLogic: ClubLogic,
    private val franchisePrefs: FranchisePrefs,
    private val argsStorage: ArgsStorage
) : BaseAppPresenter<PersonalTrainingSummaryView>(accountLogic), PersonalTrainingSummaryPresenter {

    /**
     * Set once per presenter, so a detach and reattach keep the picks already made instead of
     * starting a new draft and reloading customers.
     */
    private var isDraftStarted = false
    /**
     * Kept so that onViewDetached can cancel it; each attach replaces it with a new subscription.
     */
    private var draftSubscription: Subscription? = null

    override fun onViewAttached() {
        super.onViewAttached()
        if (!isDraftStarted) {
            isDraftStarted = true
            personalTrainingLogic.startDraft()
            loadCustomers()
        }
        // Every draft goes through withFlags first. The view is read at emission time, so a draft
        // that arrives with no view attached is dropped.
        draftSubscription = personalTrainingLogic.observeDraft().subscribe { view?.onDataLoaded(withFlags(it)) }
    }

    override fun onViewDetached() {
        // Stops drafts going to a detached view; the draft itself stays in personalTrainingLogic.
        draftSubscription?.unsubscribe()
        super.onViewDetached()
    }

    /**
     * The flags are recomputed on every emission, so a change in the franchise settings shows at
     * the next draft update. For example, with a sku and a slot chosen but no instructor, submit
     * is allowed only if withoutInstructorAllowed is true.
     */
    private fun withFlags(draft: PersonalTrainingViewModel): PersonalTrainingViewModel {
        // If the franchise settings have no personal training section, a default
        // PersonalTrainingSettings supplies the flags.
        val settings = franchisePrefs.settings?.personalTraining ?: PersonalTrainingSettings()
        // Changing the customer also needs more than one available customer, so a list of one
        // hides the choice even when the franchise allows it.
        return draft.copy(
            changeCustomerAllowed = settings.changeCustomerAllowed && draft.availableCustomers.size > 1,
            changeClubAllowed = settings.changeClubAllowed,
            withoutInstructorAllowed = settings.withoutInstructorAllowed,
            commentAllowed = settings.commentAllowed,
            submitAllowed = draft.sku != null && draft.slot != null && (draft.instructor != null || settings.withoutInstructorAllowed)
        )
    }

    private fun loadCustomers() {
        personalTrainingLogic.getCustomers()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<List<PersonalTrainingCustomer>>() {
                override fun onNext(o: List<PersonalTrainingCustomer>) {
                    // The server list is kept in full as the choices; the current customer is
                    // picked on the next line.
                    val customers = o.map { PersonalTrainingViewModel.Customer(it.id, it.title, it.isSelf) }
                    // The customer marked isSelf becomes the current one; if there is none, the
                    // draft's existing customer stays.
                    personalTrainingLogic.updateDraft { draft ->
                        draft.copy(availableCustomers = customers, customer = customers.firstOrNull { it.isSelf } ?: draft.customer)
                    }
                }
            })
    }

    /**
     * An id that is not in availableCustomers returns the draft unchanged, so the draft never
     * holds a customer outside the list.
     */
    override fun setCustomer(customerId: String) {
        personalTrainingLogic.updateDraft { draft ->
            draft.availableCustomers.firstOrNull { it.id == customerId }?.let { draft.copy(customer = it) } ?: draft
        }
    }

    /** Another club has other services, trainers and times: those choices are dropped. */
    override fun setClub(clubId: String) {
        // The id is parsed with toLong, so an id that is not numeric throws NumberFormatException
        // here, before any request.
        clubLogic.getFullClubFromServer(clubId.toLong())
            .handleThreads()
            .subscribe(object : PresenterRxObserver<FullClub>() {
                override fun onNext(o: FullClub) {
                    val club = PersonalTrainingViewModel.Club(o.club.id, o.club.title, o.club.phone)
                    personalTrainingLogic.updateDraft { it.copy(club = club, sku = null, instructor = null, slot = null) }
                }
            })
    }

    /**
     * Each clear also goes through updateDraft, so the subscribed view gets a recomputed
     * submitAllowed.
     */
    override fun clearSku() = personalTrainingLogic.updateDraft { it.copy(sku = null) }

    override fun clearInstructor() = personalTrainingLogic.updateDraft { it.copy(instructor = null) }

    override fun clearSlot() = personalTrainingLogic.updateDraft { it.copy(slot = null) }

    override fun setComment(comment: String) = personalTrainingLogic.updateDraft { it.copy(comment = comment) }

    override fun selectBooking() {
        // The draft is read once, so book later uses exactly the values that were sent, even if
        // the pickers change the draft while the request runs.
        val draft = personalTrainingLogic.getDraft()
        personalTrainingLogic.createTraining(draft)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<PersonalTrainingResponse>() {
                override fun onNext(o: PersonalTrainingResponse) {
                    // A training that needs payment goes on to club booking; otherwise the booking
                    // is finished here.
                    if (o.paymentRequired) book(o.id, draft) else view?.onCreateTrainingSuccess()
                }

                // super.onError is not called, so the failure reaches the user only through the
                // view's failure callback.
                override fun onError(e: Throwable) {
                    view?.onCreateTrainingFailure()
                }
            })
    }

    private fun book(trainingId: String, draft: PersonalTrainingViewModel) {
        // The customer id is passed only when booking for someone other than the customer; a draft
        // without a club passes an empty club id.
        val args = ClubReserveArgsDto(trainingId, draft.customer.id.takeUnless { draft.customer.isSelf }, draft.comment, draft.club?.id?.toString().orEmpty())
        argsStorage.putArgs(args)
            .handleThreads()
            .doOnNext { paramId -> runViewAction { view?.navigateToBooking(paramId) } }
            .subscribe(PresenterRxObserver())
    }
}
