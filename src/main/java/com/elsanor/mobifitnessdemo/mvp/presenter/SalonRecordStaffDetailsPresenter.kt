/*
 * Staff details presenter contract for SalonRecordStuffDetailsView: getData, select and
 * prepareForRecord, none of which takes arguments.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.SalonRecordStuffDetailsView

interface SalonRecordStaffDetailsPresenter : Presenter<SalonRecordStuffDetailsView> {
    fun getData()
    fun select()
    fun prepareForRecord()
}
