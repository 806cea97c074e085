/*
 * Returns, instead of pushing to a view, the id and title pairs for a picker of the draft's club.
 * KIND_SKUS lists services. Any other kind, KIND_INSTRUCTORS included, lists trainers, passing the
 * draft's service id, which may be null.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingListPresenter
import rx.Observable

class PersonalTrainingListPresenterImpl(accountLogic: AccountLogic, private val personalTrainingLogic: PersonalTrainingLogic) :
    BaseAppPresenter<MvpView>(accountLogic), PersonalTrainingListPresenter {

    override fun observeItems(kind: String): Observable<List<Pair<String, String>>> {
        val draft = personalTrainingLogic.getDraft()
        // A draft without a club uses 0 as its id.
        val clubId = draft.club?.id ?: 0
        val items = if (kind == KIND_SKUS) {
            personalTrainingLogic.getSkus(clubId).map { skus -> skus.map { it.id to it.title } }
        } else {
            personalTrainingLogic.getTrainers(clubId, draft.sku?.id).map { trainers -> trainers.map { it.id to it.title } }
        }
        return items.handleThreads()
    }

    /**
     * Kind names that callers pass to observeItems.
     */
    companion object {
        const val KIND_SKUS = "personal_training_services"
        const val KIND_INSTRUCTORS = "personal_training_instructors"
    }
}
