/*
 * Screen contract that is handed the loaded PointsHistory entries as one list.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.database.PointsHistory
import com.elsanor.mobifitnessdemo.mvp.MvpView

interface PointsHistoryView : MvpView {
    fun onHistoryLoaded(items: List<PointsHistory>)
}
