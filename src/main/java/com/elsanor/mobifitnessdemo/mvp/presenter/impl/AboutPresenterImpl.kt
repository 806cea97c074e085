/*
 * Runs a one-shot delay that asks the view to show the test panel after TEST_PANEL_HOLD_SECONDS
 * unless stopped first. startTimer, stopTimer and destroy share the single timer subscription, so
 * at most one delay is pending, and destroy cancels it before the base teardown.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.AboutPresenter
import com.elsanor.mobifitnessdemo.mvp.view.AboutView
import rx.Observable
import rx.Subscription
import java.util.concurrent.TimeUnit

class AboutPresenterImpl(accountLogic: AccountLogic) : BaseAppPresenter<AboutView>(accountLogic), AboutPresenter {

    companion object {
        const val TEST_PANEL_HOLD_SECONDS = 5L
    }

    private var timer: Subscription? = null

    /** The test panel opens once the timer runs out; a stop before that cancels it. */
    override fun startTimer() {
        // Cancels any earlier delay, so a second start restarts the five-second count instead of
        // opening the panel twice.
        stopTimer()
        timer = Observable.timer(TEST_PANEL_HOLD_SECONDS, TimeUnit.SECONDS)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Long>() {
                override fun onNext(o: Long) {
                    runViewAction { view?.showTestPanel() }
                }
            })
    }

    override fun stopTimer() {
        timer?.unsubscribe()
        timer = null
    }

    override fun destroy() {
        stopTimer()
        super.destroy()
    }
}
