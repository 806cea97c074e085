/*
 * Screen contract that shows one instructor of a personal training booking and is told once that
 * instructor is chosen.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel

interface PersonalTrainingInstructorDetailsView : MvpView {
    fun onDataChanged(data: PersonalTrainingViewModel.Instructor)
    fun onSelected()
}
