/*
 * Screen contract for the whole personal training draft: it is redrawn from the model, can go on
 * to booking by param id, and hears whether creating the training worked.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel

interface PersonalTrainingSummaryView : MvpView {
    fun onDataLoaded(data: PersonalTrainingViewModel)
    fun navigateToBooking(paramId: String)
    fun onCreateTrainingSuccess()
    fun onCreateTrainingFailure()
}
