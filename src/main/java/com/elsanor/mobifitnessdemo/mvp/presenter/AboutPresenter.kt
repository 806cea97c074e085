/*
 * Presenter contract for the about screen, adding a timer start and stop.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.AboutView

interface AboutPresenter : Presenter<AboutView> {
    fun startTimer()
    fun stopTimer()
}
