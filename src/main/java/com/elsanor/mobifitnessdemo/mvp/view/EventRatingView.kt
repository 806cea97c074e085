/*
 * Callbacks for rating an event: show the model, then finish as success or as canceled.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.EventRatingViewModel

interface EventRatingView : MvpView {
    fun onDataLoaded(data: EventRatingViewModel)
    fun finishWithSuccess()
    fun finishWithCanceled()
}
