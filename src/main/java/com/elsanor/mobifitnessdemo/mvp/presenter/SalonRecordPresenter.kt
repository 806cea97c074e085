/*
 * SalonRecord presenter contract: load for a club id or null, pick a service by position, choose
 * or set staff, update, and confirm.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.SalonRecordView

interface SalonRecordPresenter : Presenter<SalonRecordView> {
    fun loadData(clubId: String?)
    fun setService(position: Int)
    fun chooseStaff()
    fun setStaff(staffId: String)
    fun update()
    fun confirm()
}
