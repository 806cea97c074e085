/*
 * Screen contract that shows one Sku of a personal training booking and is told once it is chosen.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel

interface PersonalTrainingSkuDetailsView : MvpView {
    fun onDataLoaded(data: PersonalTrainingViewModel.Sku)
    fun onSkuSelected()
}
