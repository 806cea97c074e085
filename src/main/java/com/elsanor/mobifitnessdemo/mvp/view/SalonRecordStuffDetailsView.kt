/*
 * Screen contract for a specialist's details. It can also be asked whether it was opened to
 * select, and for its club and staff ids, either of which may be null. It is told when a selection
 * or a record is ready.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel

interface SalonRecordStuffDetailsView : MvpView {
    fun isActionSelect(): Boolean
    fun getClubId(): String?
    fun getStaffId(): String?
    fun onDataLoaded(data: SalonRecordViewModel.Stuff)
    fun onSelected()
    fun onRecordPrepared()
}
