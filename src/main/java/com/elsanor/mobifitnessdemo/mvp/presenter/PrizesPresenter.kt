/*
 * Prizes presenter contract: load the settings, and send the form for a prize id.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PrizesView

interface PrizesPresenter : Presenter<PrizesView> {
    fun loadSettings()
    fun sendForm(prizeId: Long)
}
