package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.FitnessManiaBottomButtonsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.FitnessManiaBottomButtonsView

class FitnessManiaBottomButtonsPresenterImpl(private val clubLogic: ClubLogic, accountLogic: AccountLogic) :
    BaseAppPresenter<FitnessManiaBottomButtonsView>(accountLogic), FitnessManiaBottomButtonsPresenter {

    /** The route goes to the default club; a club without coordinates gives no route point. A launch that ends five days running earns the app-usage points. */
    override fun loadData() {
        clubLogic.getDefaultPrefs().location?.let { location ->
            runViewAction { view?.onDataLoaded(location) }
        }
        // Runs whether or not a route point was found.
        addPointsForAchievement(accountLogic.sendAppUsageAchievement())
    }
}
