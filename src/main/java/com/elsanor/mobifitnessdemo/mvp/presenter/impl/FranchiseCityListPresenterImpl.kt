/*
 * Loads the cities once and keeps the search query apart, so showCities filters that list again on
 * every load and every search. selectItem hands the id to CountryLogic and tells the view only
 * when that succeeds.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.City
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.FranchiseCityListPresenter
import com.elsanor.mobifitnessdemo.mvp.view.FranchiseCityListView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.CityListViewModel

class FranchiseCityListPresenterImpl(private val countryLogic: CountryLogic, accountLogic: AccountLogic) :
    BaseAppPresenter<FranchiseCityListView>(accountLogic), FranchiseCityListPresenter {

    private var cities: List<CityListViewModel.Item> = emptyList()
    private var query = ""

    override fun loadData() {
        // Shows loading with whatever list is already held, which is empty on the first load.
        showCities(isLoading = true)
        countryLogic.getCities()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<List<City>>() {
                override fun onNext(o: List<City>) {
                    // A null title becomes empty text, which only a blank query matches after
                    // trimming.
                    cities = o.map { CityListViewModel.Item(it.id, it.title.orEmpty()) }
                    showCities(isLoading = false)
                }
            })
    }

    /** Keeps the cities whose title contains the query, in any case. */
    override fun search(query: String) {
        this.query = query
        showCities(isLoading = false)
    }

    override fun selectItem(cityId: Long) {
        countryLogic.selectCity(cityId)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Unit>() {
                override fun onNext(o: Unit) {
                    runViewAction { view?.onItemSelectSuccessful() }
                }
            })
    }

    private fun showCities(isLoading: Boolean) {
        // The query is trimmed first, so " par " keeps a city titled Paris.
        val items = cities.filter { it.title.contains(query.trim(), ignoreCase = true) }
        runViewAction { view?.onDataLoaded(CityListViewModel(items, isLoading)) }
    }
}
