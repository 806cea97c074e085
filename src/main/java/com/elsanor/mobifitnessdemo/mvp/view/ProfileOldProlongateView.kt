/*
 * Screen contract for the old profile's prolongation form: it is redrawn from each model and
 * closed on success.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileOldProlongateViewModel

interface ProfileOldProlongateView : MvpView {
    fun onDataChanged(data: ProfileOldProlongateViewModel)
    fun finishWithSuccess()
}
