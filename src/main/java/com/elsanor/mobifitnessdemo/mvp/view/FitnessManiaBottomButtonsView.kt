/*
 * Single callback giving the bottom buttons a route point location.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.database.LatLngLocation
import com.elsanor.mobifitnessdemo.mvp.MvpView

interface FitnessManiaBottomButtonsView : MvpView {
    fun onDataLoaded(routePoint: LatLngLocation)
}
