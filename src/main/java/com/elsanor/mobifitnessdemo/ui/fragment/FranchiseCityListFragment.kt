/*
 * Lists cities in a searchable list and passes the chosen city's id to the presenter, which calls
 * back onItemSelectSuccessful to open the franchise list. Once the screen is ready, the presenter
 * loads the list and delivers it through onDataLoaded. That method swaps in the new model,
 * refreshes the adapter and shows the progress bar while the model is still loading. The adapter
 * holds no data of its own: its lambdas read the fragment's current model on every call, so
 * replacing the model and calling notifyDataSetChanged is all a refresh needs. The toolbar search
 * item is handed to SearchMenuItemHelper together with presenter.search.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.utils.ColorStyler
import com.elsanor.mobifitnessdemo.mvp.presenter.FranchiseCityListPresenter
import com.elsanor.mobifitnessdemo.mvp.view.FranchiseCityListView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.CityListViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startFranchiseList
import com.elsanor.mobifitnessdemo.ui.utils.SearchMenuItemHelper
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.BaseDesignRecyclerAdapter
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

class FranchiseCityListFragment : DesignMvpFragment<FranchiseCityListView, FranchiseCityListPresenter>(),
        FranchiseCityListView {
    override fun getComponentName(): String = "local/cities"

    /**
     * Replaced as a whole by onDataLoaded, and the adapter lambdas always read whichever instance
     * is current.
     */
    private var model: CityListViewModel = CityListViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_only_search, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Returns without wiring search when the inflated menu has no search item.
        val searchItem = menu.findItem(R.id.menu_search) ?: return
        SearchMenuItemHelper(searchItem, presenter::search)
    }

    /**
     * The caller decides what each position means; this adapter only supplies the layout and
     * builds a CityViewHolder.
     */
    class CityRecyclerAdapter(paletteProvider: ColorStyler.PaletteProvider,
                              private val dataSizeProvider: () -> Int,
                              private val itemDataProvider: (Int) -> String,
                              private val onItemClickListener: (Int) -> Unit) :
            BaseDesignRecyclerAdapter(false, paletteProvider) {

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.design_simple_list_item
        }

        override fun getItemCount(): Int = dataSizeProvider()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder {
            return CityViewHolder(createDesignView(parent, viewType), itemDataProvider, onItemClickListener)
        }
    }

    class CityViewHolder(view: View, private val dataProvider: (Int) -> String,
                         private val onClickListener: (Int) -> Unit) :
            SimpleRecyclerViewHolder(view) {

        private val titleView = view.findViewById<TextView>(android.R.id.text1)

        init {
            // Reads dataPosition when the click happens, not when the holder is created, so a
            // recycled holder reports its current row.
            view.setOnClickListener { onClickListener(dataPosition) }
        }

        override fun applyData(position: Int) {
            super.applyData(position)
            titleView.text = dataProvider(position)
        }
    }

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.design_simple_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the fragment itself as the palette provider.
        view.findViewById<AppRecyclerView>(R.id.simpleRecyclerView).adapter = CityRecyclerAdapter(this,
                { model.items.size }, { model.items[it].title }) { onItemClicked(it) }
    }

    private fun onItemClicked(position: Int) {
        // A position past the end of the current list, for example after the model was replaced,
        // is ignored.
        val item = model.items.getOrNull(position) ?: return
        presenter.selectItem(item.id)
    }

    override fun onItemSelectSuccessful() {
        startFranchiseList()
    }

    override fun onScreenReady() {
        super.onScreenReady()
        presenter.loadData()
    }

    override fun onDataLoaded(data: CityListViewModel) {
        model = data
        // requireView throws if the view no longer exists, and the recycler's adapter may still be
        // null here.
        requireView().findViewById<AppRecyclerView>(R.id.simpleRecyclerView)?.adapter?.notifyDataSetChanged()
        requireView().findViewById<AppProgressBar4>(R.id.simpleProgressView).isVisible = model.isLoading
    }

    companion object {
        fun newInstance(screen: String, bundle: Bundle? = null): FranchiseCityListFragment {
            val f = FranchiseCityListFragment()
            f.arguments = DesignFragment.getArgBundle(screen).apply {
                // Extra arguments are merged over the screen-name bundle, so a key found in both
                // keeps the caller's value, and a null bundle adds nothing.
                bundle?.let { putAll(bundle) }
            }
            return f
        }
    }
}
