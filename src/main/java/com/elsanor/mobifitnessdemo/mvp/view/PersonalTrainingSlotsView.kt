/*
 * Screen contract that shows the bookable days and times of a personal training and is told once a
 * time is chosen.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel

interface PersonalTrainingSlotsView : MvpView {
    fun onDataLoaded(data: PersonalTrainingViewModel.Slots)
    fun onSlotSelected()
}
