/*
 * Club screen presenter contract: load a club by id, set it as default, and prepareForRecord.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ClubView

interface ClubPresenter : Presenter<ClubView> {
    fun loadClub(clubId: String)
    fun setAsDefaultClub()
    fun prepareForRecord()
}
