/*
 * Presenter contract for the get points screen, with a single load call.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.GetPointsView

interface GetPointsPresenter : Presenter<GetPointsView> {
    fun loadData()
}
