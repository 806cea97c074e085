/*
 * Backs a test panel that shows app, auth and club settings and lets them be changed or wiped.
 * Settings are read straight from the preference objects. Clearing the HTTP cache and database
 * runs inside an Observable, and its completion is reported to the view. The test mode is written
 * to preferences at once, while a host change asks the view to prepare a restart.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.TestPanelPresenter
import com.elsanor.mobifitnessdemo.mvp.view.TestPanelView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.TestPanelViewModel
import com.elsanor.mobifitnessdemo.utils.Prefs
import okhttp3.Cache
import rx.Observable

class TestPanelPresenterImpl(
    private val appPrefs: AppPrefs,
    private val authPrefs: AuthPrefs,
    private val clubPrefs: ClubPrefs,
    private val httpCache: Cache,
    private val db: DatabaseHelper,
    accountLogic: AccountLogic
) : BaseAppPresenter<TestPanelView>(accountLogic), TestPanelPresenter {

    /** The host type is the one whose host the API uses; a host of none of them shows as itself. */
    override fun loadData() {
        // With no view attached, nothing is read or shown.
        val view = view ?: return
        val apiHost = appPrefs.apiHost
        view.onDataChanged(
            TestPanelViewModel(
                userAgent = System.getProperty("http.agent").orEmpty(),
                accessToken = authPrefs.accessToken,
                pushToken = appPrefs.pushToken,
                club = clubPrefs.title,
                testModeChecked = appPrefs.testMode,
                hostType = view.hosts.entries.firstOrNull { it.value == apiHost }?.key ?: apiHost
            )
        )
    }

    override fun testModeSet(checked: Boolean) {
        appPrefs.testMode = checked
    }

    /** The ETags are those of the responses in the HTTP cache. */
    override fun resetEtags() {
        Observable.fromCallable { httpCache.evictAll() }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Unit>() {
                override fun onNext(o: Unit) {
                    runViewAction { view?.onETagsClearSuccessful() }
                }
            })
    }

    override fun resetAllData() {
        // Preferences are cleared at once, before the cache and database, so they are gone even if
        // the later step fails.
        Prefs.clear()
        // The cache and the database are cleared in one callable, so the restart is signalled only
        // after both finish.
        Observable.fromCallable { httpCache.evictAll(); db.clear() }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Unit>() {
                override fun onNext(o: Unit) {
                    runViewAction { view?.onRestartPrepared() }
                }
            })
    }

    /** The API then goes to that host, from the restart on. */
    override fun setHostType(hostType: String) {
        // A host type with no entry in the view's hosts, or no view at all, changes nothing.
        val host = view?.hosts?.get(hostType) ?: return
        appPrefs.apiHost = host
        runViewAction { view?.onRestartPrepared() }
    }
}
