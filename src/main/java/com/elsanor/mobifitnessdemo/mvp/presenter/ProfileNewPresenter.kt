/*
 * Profile presenter contract: load data, then open a deposit by its id or open the debt.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileNewView

interface ProfileNewPresenter : Presenter<ProfileNewView> {
    fun loadData()
    fun selectDeposit(depositId: String)
    fun selectDebt()
}
