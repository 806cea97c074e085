/*
 * Screen contract that is handed the calendar of visit days, with its date bounds, once it is
 * loaded.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.VisitHistoryCalendarViewModel

interface VisitHistoryCalendarView : MvpView {
    fun onDataLoaded(data: VisitHistoryCalendarViewModel)
}
