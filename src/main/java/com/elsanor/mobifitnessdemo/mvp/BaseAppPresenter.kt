/*
 * Keeps the current view and a queue of actions, so results that arrive while no view is attached
 * are shown on the next attach. attach stores the view, calls onViewAttached, then runs the queued
 * actions in insertion order. detach calls onBeforeViewDetached only if a view was set, then
 * clears it and calls onViewDetached. A saved-state flag is set by saveState and restoreState and
 * cleared by destroy and onViewDetached. Achievement responses and observer errors reach the view
 * through runViewAction.
 */
package com.elsanor.mobifitnessdemo.mvp

import android.os.Bundle
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.MobiException
import com.elsanor.mobifitnessdemo.api.SimpleRxSubscriber
import com.elsanor.mobifitnessdemo.api.models.AddPointsResponse
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.utils.LogHelper
import rx.Observable
import rx.Observer

open class BaseAppPresenter<V : MvpView> constructor(val accountLogic: AccountLogic) :
        Presenter<V> {

    private var mView: V? = null
    private var hasSavedViewState = false
    /**
     * Being a set, queuing the same Runnable instance twice while detached runs it once.
     */
    val mViewActions: LinkedHashSet<Runnable> = linkedSetOf()

    fun hasSavedViewState() = hasSavedViewState

    override fun attach(view: V) {
        mView = view
        onViewAttached()
        // Runs after onViewAttached, so queued actions see the state that hook sets up.
        executeViewActions()
    }

    override fun detach() {
        if (mView != null) {
            onBeforeViewDetached()
        }
        mView = null
        onViewDetached()
    }

    override fun onBeforeViewDetached() {
    }

    override fun onViewAttached() {
    }

    override fun isViewAttached(): Boolean {
        return mView != null
    }

    override fun getView(): V? {
        return mView
    }

    override fun requireView(): V {
        return mView ?: throw MobiException(-1, "View expect to be not null")
    }


    override fun destroy() {
        hasSavedViewState = false
    }


    override fun onViewDetached() {
        hasSavedViewState = false
    }

    private fun executeViewActions() {
        mViewActions.forEach {
            it.run()
        }
        // Cleared after the loop, so each queued action runs at most once.
        mViewActions.clear()
    }

    override fun runViewAction(action: Runnable) {
        if (isViewAttached()) {
            action.run()
        } else {
            mViewActions += action
        }
    }

    override fun saveState(): Bundle {
        hasSavedViewState = true
        return Bundle()
    }

    override fun restoreState(bundle: Bundle) {
        hasSavedViewState = true
    }

    override fun addPointsForWeightAchievementIfNeeded() {
        addPointsForAchievement(accountLogic.sendWeightAchievement())
    }

    fun addPointsForAchievement(observable: Observable<AddPointsResponse>) {
        // When logged out, the observable is never subscribed.
        if (!accountLogic.isLoggedIn()) {
            return
        }
        observable.subscribe(object : SimpleRxSubscriber<AddPointsResponse>() {
            override fun onNext(addPointsResponse: AddPointsResponse) {
                runViewAction(Runnable {
                    // The achievement snackbar appears only for non-blank text, while the points
                    // snackbar is shown for every response.
                    if (addPointsResponse.achievementText.isNotBlank()) {
                        getView()?.showSnackbar(R.string.achievement_snackbar_title, addPointsResponse.achievementText)
                    }
                    getView()?.showSnackbarOnPointsAdded(addPointsResponse.accountSettings,
                            addPointsResponse.pointsAdded, addPointsResponse.reachedNewStatus)
                })
            }
        })
    }

    override fun onPaymentCompleted(paymentMethod: String) {}

    override fun onPaymentCanceled(paymentMethod: String) {}

    open inner class PresenterRxObserver<T> : Observer<T> {
        override fun onError(e: Throwable) {
            LogHelper.printStackTrace(e)
            // The error is logged at once, and shown on the view now or after the next attach.
            runViewAction(Runnable { getView()?.onError(e) })
        }

        override fun onCompleted() {
            //Ignored
        }

        override fun onNext(o: T) {
            //Ignored
        }
    }

    companion object {

        private val TAG = LogHelper.getTag(BaseAppPresenter::class.java)
    }
}
