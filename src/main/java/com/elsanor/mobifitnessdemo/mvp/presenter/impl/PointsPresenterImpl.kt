/*
 * Turns account settings and the franchise loyalty levels into the points screen state.
 * observeState merges the settings stream with a one-off settings load whose items are dropped.
 * The load serves only to make the stream emit fresh settings, though its errors still reach
 * subscribers. Each settings value becomes a view model with the current and next level and the
 * progress between them.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PointsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PointsViewModel
import rx.Observable

class PointsPresenterImpl(private val franchisePrefs: FranchisePrefs, accountLogic: AccountLogic) :
    BaseAppPresenter<PointsView>(accountLogic), PointsPresenter {

    /** The account as the server gives it now, and again whenever it changes (a prize ordered). */
    override fun observeState(): Observable<PointsViewModel> =
        Observable.merge(accountLogic.observeSettings(), accountLogic.loadSettings().ignoreElements())
            .map { createViewModel(it) }
            .handleThreads()

    /** The status is the highest level that the points earned in total reach. */
    private fun createViewModel(settings: AccountSettings): PointsViewModel {
        val loyalty = franchisePrefs.loyalty
        val total = settings.pointsBalanceTotal
        // If no level's points are at or below the total, or there are no levels, this is -1. Then
        // current is null, level becomes 0 and levelStart is 0.
        val level = loyalty.levels.indexOfLast { it.points <= total }
        val current = loyalty.levels.getOrNull(level)
        val next = loyalty.levels.getOrNull(level + 1)
        val levelStart = current?.points ?: 0
        // With levels at 0, 100 and 300 and a total of 150, the index is 1. Level is 2 of 3,
        // progress is (150-100)/(300-100) = 0.25 and 150 points are left. At the last level next
        // is null, so progress is 1 and points left is 0.
        return PointsViewModel(
            customerTitle = settings.userName.orEmpty(),
            statusTitle = current?.title.orEmpty(),
            loyaltyText = loyalty.text.orEmpty(),
            level = level + 1,
            levelsCount = loyalty.levels.size,
            levelProgress = next?.let { (total - levelStart).toFloat() / (it.points - levelStart) } ?: 1f,
            pointsBalance = settings.pointsBalance,
            pointsBalanceTotal = total,
            nextLevelStatusTitle = next?.title.orEmpty(),
            pointsNextLevel = next?.points ?: 0,
            pointsLeftForNextLevel = next?.let { it.points - total } ?: 0,
            pointsGettingEnabled = loyalty.gettingEnabled,
            pointsHistoryEnabled = loyalty.historyEnabled,
            pointsHelpEnabled = loyalty.helpEnabled,
            statusEnabled = loyalty.levels.isNotEmpty(),
            prizesEnabled = loyalty.prizesEnabled,
            onlyAccumulation = loyalty.onlyAccumulation
        )
    }
}
