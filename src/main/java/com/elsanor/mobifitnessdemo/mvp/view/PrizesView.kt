/*
 * Screen contract that shows the prize list and is told once a form has been sent.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PrizeListViewModel

interface PrizesView : MvpView {
    fun onDataLoaded(model: PrizeListViewModel)
    fun onFormSent()
}
