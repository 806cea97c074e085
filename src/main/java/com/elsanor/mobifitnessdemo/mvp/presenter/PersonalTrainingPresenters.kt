package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingInstructorDetailsView
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSkuDetailsView
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSlotsView
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSummaryView
import org.joda.time.DateTime
import rx.Observable

interface PersonalTrainingSummaryPresenter : Presenter<PersonalTrainingSummaryView> {
    fun setCustomer(customerId: String)
    fun setClub(clubId: String)
    fun clearSku()
    fun clearInstructor()
    fun clearSlot()
    fun setComment(comment: String)
    fun selectBooking()
}

interface PersonalTrainingSkuDetailsPresenter : Presenter<PersonalTrainingSkuDetailsView> {
    fun getData(id: String)
    fun selectSku(id: String)
}

interface PersonalTrainingInstructorDetailsPresenter : Presenter<PersonalTrainingInstructorDetailsView> {
    fun setData(id: String)
    fun selectTrainer()
}

interface PersonalTrainingSlotsPresenter : Presenter<PersonalTrainingSlotsView> {
    fun getDates()
    fun getSlots(day: DateTime)
    fun selectSlot(dateTime: DateTime)
    fun commitSlot()
}

/** The services or the trainers to pick from, as id to title. */
interface PersonalTrainingListPresenter : Presenter<MvpView> {
    fun observeItems(kind: String): Observable<List<Pair<String, String>>>
}
