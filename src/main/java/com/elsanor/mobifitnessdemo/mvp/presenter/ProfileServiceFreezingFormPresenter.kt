/*
 * Service freezing form presenter contract: load args by param id, set the start and end dates as
 * Joda DateTime values, then freeze.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileServiceFreezingFormView
import org.joda.time.DateTime

interface ProfileServiceFreezingFormPresenter : Presenter<ProfileServiceFreezingFormView> {
    fun setData(paramId: String)
    fun setStartDate(date: DateTime)
    fun setEndDate(date: DateTime)
    fun freeze()
}
