package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import rx.Observable

/** The services or the trainers to pick from, as id to title. */
interface PersonalTrainingListPresenter : Presenter<MvpView> {
    /**
     * Uses the plain MvpView; items arrive through the Observable instead of view calls.
     */
    fun observeItems(kind: String): Observable<List<Pair<String, String>>>
}
