/*
 * Personal training slot presenter contract: load available dates, load a day's slots, select a
 * slot time, then commit it.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSlotsView
import org.joda.time.DateTime

interface PersonalTrainingSlotsPresenter : Presenter<PersonalTrainingSlotsView> {
    fun getDates()
    fun getSlots(day: DateTime)
    fun selectSlot(dateTime: DateTime)
    fun commitSlot()
}
