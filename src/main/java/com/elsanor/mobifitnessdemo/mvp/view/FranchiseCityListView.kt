/*
 * Callbacks for a city list: show the cities, and confirm that a selection succeeded.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.CityListViewModel

interface FranchiseCityListView : MvpView {
    fun onDataLoaded(data: CityListViewModel)
    fun onItemSelectSuccessful()
}
