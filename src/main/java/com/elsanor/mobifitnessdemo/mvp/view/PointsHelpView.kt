/*
 * Screen contract that is handed the loaded list of PointsInfo records.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.database.PointsInfo
import com.elsanor.mobifitnessdemo.mvp.MvpView

interface PointsHelpView : MvpView {
    fun onDataLoaded(data: List<PointsInfo>)
}
