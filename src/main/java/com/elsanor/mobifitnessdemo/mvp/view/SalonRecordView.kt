/*
 * Screen contract for salon booking: it is handed the whole booking model, and separately a
 * SalonStaff list to choose from.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.api.models.SalonStaff
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel

interface SalonRecordView : MvpView {
    fun onDataLoaded(model: SalonRecordViewModel)
    fun showStaffList(staff: List<SalonStaff>)
}
