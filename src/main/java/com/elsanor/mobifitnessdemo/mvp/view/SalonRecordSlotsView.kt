/*
 * Screen contract that shows a salon booking's days and times and is told once a time is picked.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel

interface SalonRecordSlotsView : MvpView {
    fun onDataLoaded(data: SalonRecordViewModel.Slots)
    fun onSlotSelected()
}
