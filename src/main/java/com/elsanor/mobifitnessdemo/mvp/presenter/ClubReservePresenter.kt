/*
 * Club booking presenter contract, taking its args by param id and offering retry.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ClubReserveView

interface ClubReservePresenter : Presenter<ClubReserveView> {
    fun setData(paramId: String)
    fun retry()
}
