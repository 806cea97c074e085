/*
 * setData loads the trainers for the draft's club and service, finds the one with the given id and
 * keeps it in instructor for selectTrainer. The view first gets a loading model, then the trainer,
 * or the empty model on error. selectTrainer writes that trainer into the draft held by
 * PersonalTrainingLogic.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingInstructorDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingInstructorDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel.Instructor

/** A trainer who gives the draft's service; Select makes them the draft's trainer, and a changed trainer drops the time. */
class PersonalTrainingInstructorDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val personalTrainingLogic: PersonalTrainingLogic,
    private val customerProperties: CustomerProperties
) : BaseAppPresenter<PersonalTrainingInstructorDetailsView>(accountLogic), PersonalTrainingInstructorDetailsPresenter {

    private var instructor: Instructor? = null

    override fun setData(id: String) {
        view?.onDataChanged(Instructor.EMPTY.copy(isLoading = true))
        val draft = personalTrainingLogic.getDraft()
        // A draft without a club uses club id 0.
        val clubId = draft.club?.id ?: 0
        // first throws when no trainer has the id, which ends in onError and the empty model.
        personalTrainingLogic.getTrainers(clubId, draft.sku?.id)
            .map { trainers -> trainers.first { it.id == id }.toViewModel(clubId) }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Instructor>() {
                override fun onNext(o: Instructor) {
                    instructor = o
                    view?.onDataChanged(o)
                }

                override fun onError(e: Throwable) {
                    // Passes the error on to the base observer after resetting the view.
                    view?.onDataChanged(Instructor.EMPTY)
                    super.onError(e)
                }
            })
    }

    override fun selectTrainer() {
        // Nothing happens until a trainer has loaded.
        val instructor = instructor ?: return
        // Picking the trainer already in the draft leaves the draft as it is, so the chosen time
        // survives.
        personalTrainingLogic.updateDraft { if (it.instructor?.id == instructor.id) it else it.copy(instructor = instructor, slot = null) }
        view?.onSelected()
    }

    /**
     * Select is always allowed here, and social links are enabled according to the customer's
     * properties.
     */
    private fun Trainer.toViewModel(clubId: Long) = Instructor(
        id = id,
        clubId = clubId.toString(),
        title = title,
        role = position,
        thumbnail = photo,
        rating = rating,
        commentsCount = commentsCount,
        description = description,
        isSelectAllowed = true,
        isSocialEnabled = customerProperties.isSocialNetworksEnabled,
        socialVk = vkUrl,
        socialFacebook = facebookUrl,
        socialInstagram = instagramUrl,
        socialTwitter = twitterUrl
    )
}
