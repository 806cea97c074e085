/*
 * Event rating presenter contract: load, set a rating and a comment, then either confirm or
 * postpone the rating.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.EventRatingView

interface EventRatingPresenter : Presenter<EventRatingView> {
    fun loadData()
    fun setRating(rate: Int)
    fun setComment(comment: String)
    fun confirm()
    fun postpone()
}
