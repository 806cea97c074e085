/*
 * City list presenter contract: load, filter by a search query, and select a city by its id.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.FranchiseCityListView

interface FranchiseCityListPresenter : Presenter<FranchiseCityListView> {
    fun loadData()
    fun search(query: String)
    fun selectItem(cityId: Long)
}
