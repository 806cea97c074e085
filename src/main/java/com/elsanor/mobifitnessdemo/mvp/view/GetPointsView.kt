/*
 * Screen contract that is handed the points total as a plain Int once it is loaded.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView

interface GetPointsView : MvpView {
    fun onDataLoaded(points: Int)
}
