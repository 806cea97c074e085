/*
 * Callbacks for the club screen: show its details, and report that a record is ready.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ClubDetailsViewModel

interface ClubView : MvpView {
    fun onDataLoaded(model: ClubDetailsViewModel)
    fun onRecordPrepared()
}
