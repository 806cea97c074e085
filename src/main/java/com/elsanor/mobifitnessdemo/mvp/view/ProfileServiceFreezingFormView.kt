/*
 * Screen contract for a membership's freeze form: it is redrawn from each model and told when the
 * freeze went through.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileServiceFreezingFormViewModel

interface ProfileServiceFreezingFormView : MvpView {
    fun onDataChanged(data: ProfileServiceFreezingFormViewModel)
    fun onFreezeSuccess()
}
