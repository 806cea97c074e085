/*
 * Presenter contract for the points help screen, with one load call.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PointsHelpView

interface PointsHelpPresenter : Presenter<PointsHelpView> {
    fun loadData()
}
