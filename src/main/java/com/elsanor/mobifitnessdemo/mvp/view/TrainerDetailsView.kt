/*
 * Screen contract that shows an instructor's details and can start the personal training screen
 * from there.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.InstructorDetailsViewModel

interface TrainerDetailsView : MvpView {
    fun onDataLoaded(model: InstructorDetailsViewModel)
    fun startPersonalTrainingScreen()
}
