/*
 * Loads one trainer of a club and shows it on the instructor details screen, first as a loading
 * model and then filled in, or empty on error.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.InstructorDetailsArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.TrainerDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.TrainerDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.InstructorDetailsViewModel

class TrainerDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val trainerLogic: TrainerLogic
) : BaseAppPresenter<TrainerDetailsView>(accountLogic), TrainerDetailsPresenter {

    override fun setData(args: InstructorDetailsArgsDto) {
        // The loading model goes out before the request, so the screen shows progress at once.
        view?.onDataLoaded(InstructorDetailsViewModel(isLoading = true))
        // clubId is a string here, and a value that isn't a whole number throws
        // NumberFormatException before any request is made.
        trainerLogic.getTrainerDbFirst(args.clubId.toLong(), args.instructorId)
            .map { it.toViewModel(args.clubId) }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<InstructorDetailsViewModel>() {
                override fun onNext(o: InstructorDetailsViewModel) {
                    view?.onDataLoaded(o)
                }

                override fun onError(e: Throwable) {
                    // An empty model replaces the loading one before the base observer's error
                    // handling runs.
                    view?.onDataLoaded(InstructorDetailsViewModel())
                    super.onError(e)
                }
            })
    }

    /**
     * Only opens the personal training screen; nothing is loaded or checked here.
     */
    override fun createPersonalTraining() {
        view?.startPersonalTrainingScreen()
    }

    /**
     * Copies the trainer's fields one to one and adds the club id passed in.
     */
    private fun Trainer.toViewModel(clubId: String) = InstructorDetailsViewModel(
        id = id,
        photoUrl = photo,
        title = title,
        subtitle = position,
        rating = rating,
        commentsCount = commentsCount,
        description = description,
        phone = phone,
        vkUrl = vkUrl,
        facebookUrl = facebookUrl,
        instagramUrl = instagramUrl,
        twitterUrl = twitterUrl,
        telegramUrl = telegramUrl,
        odnoklassnikiUrl = odnoklassnikiUrl,
        canTrainPersonally = canTrainPersonally,
        canTrainGroups = canTrainGroups,
        clubId = clubId
    )
}
