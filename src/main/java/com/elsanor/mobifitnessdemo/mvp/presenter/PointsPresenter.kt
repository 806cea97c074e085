/*
 * Points presenter contract that exposes the screen's state as an Observable of PointsViewModel
 * values.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PointsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PointsViewModel
import rx.Observable

interface PointsPresenter : Presenter<PointsView> {
    fun observeState(): Observable<PointsViewModel>
}
