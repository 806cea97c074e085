/*
 * Personal training summary presenter contract: set customer and club, clear the product,
 * instructor or slot, set a comment, and book.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSummaryView

interface PersonalTrainingSummaryPresenter : Presenter<PersonalTrainingSummaryView> {
    fun setCustomer(customerId: String)
    fun setClub(clubId: String)
    fun clearSku()
    fun clearInstructor()
    fun clearSlot()
    fun setComment(comment: String)
    fun selectBooking()
}
