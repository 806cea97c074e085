/*
 * Shows a list of ways to earn points, each with a help text and a credit count. The presenter
 * loads the list after the screen is ready and hands it to onDataLoaded. The fragment keeps the
 * current list in data, and the adapter never holds a copy. It reads size and elements through
 * lambdas at bind time, so swapping the list and calling notifyDataSetChanged is enough to refresh
 * it. The palette decides the layouts: "cards" gets a real header and footer, and any other
 * palette uses an empty view for both. The adapter puts the header at position 0 and the footer
 * last, so items sit one position later than their index in data.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.database.PointsInfo
import com.elsanor.mobifitnessdemo.domain.model.utils.ColorStyler
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsHelpPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PointsHelpView
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.BaseDesignRecyclerAdapter
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

class PointsHelpFragment : DesignMvpFragment<PointsHelpView, PointsHelpPresenter>(), PointsHelpView {


    /**
     * Starts empty, so the adapter reports zero rows until the presenter answers. It is replaced
     * as a whole, never changed in place.
     */
    private var data = listOf<PointsInfo>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambdas read data when they are called, not when the adapter is built, so later
        // assignments to data are seen without creating a new adapter.
        recyclerView.adapter = PointsHelpRecyclerAdapter(
                this,
                createLayoutIds(getPaletteName()),
                { data.size },
                { it.let { data[it] } }
        )

    }

    /**
     * Looked up on each access, so this is only valid between view creation and destruction.
     */
    private val recyclerView: AppRecyclerView
        get() = requireView().findViewById(R.id.pointsHelpRecyclerView)


    /**
     * Triple order is header, item, footer, which matches how getLayoutId reads first, second and
     * third.
     */
    private fun createLayoutIds(palette: String): Triple<Int, Int, Int> {

        return if (palette == "cards") {
            Triple(R.layout.component_points_help_list_header_cards, R.layout.component_points_help_list_item_cards, R.layout.component_points_help_list_footer_cards)
        } else {
            Triple(R.layout.component_points_help_empty_view, R.layout.component_points_help_list_item_canvas, R.layout.component_points_help_empty_view)
        }


    }

    override fun onScreenReady() {
        super.onScreenReady()
        presenter.loadData()
    }

    /**
     * The list must be assigned before the notify call, because the adapter reads it through the
     * lambdas while rebinding.
     */
    override fun onDataLoaded(data: List<PointsInfo>) {
        this.data = data
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_points_help_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_points_help_cards
    }

    override fun getComponentName(): String {
        return "how_to_get_points"
    }


    class PointsHelpRecyclerAdapter(
        paletteProvider: ColorStyler.PaletteProvider,
        private val layoutIds: Triple<Int, Int, Int>,
        private val dataCountProvider: () -> Int,
        private val dataProvider: (position: Int) -> PointsInfo
    ) : BaseDesignRecyclerAdapter(false, paletteProvider) {

        /**
         * Only these three types get layouts; getLayoutId returns 0 for any other type.
         */
        private val viewTypeHeader = 1
        private val viewTypeItem = 2
        private val viewTypeFooter = 3

        /**
         * With 3 items the count is 5: position 0 is the header, 1 to 3 are items, and 4 is the
         * footer. The count is either 0 or at least 3, so the header and footer never fall on the
         * same position.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> viewTypeHeader
                itemCount - 1 -> viewTypeFooter
                else -> viewTypeItem
            }
        }

        @LayoutRes
        override fun getLayoutId(viewType: Int): Int {
            return when (viewType) {
                viewTypeHeader -> layoutIds.first
                viewTypeItem -> layoutIds.second
                viewTypeFooter -> layoutIds.third
                else -> 0
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder {
            return when (viewType) {
                viewTypeHeader -> SimpleRecyclerViewHolder(
                        createDesignView(parent, viewType)
                )
                // The item holder receives adapter positions and getItemData shifts them back, so
                // position 1 shows data[0].
                viewTypeItem -> PointHelpViewHolder(createDesignView(parent, viewType)) { position -> getItemData(position) }
                viewTypeFooter -> SimpleRecyclerViewHolder(
                        createDesignView(parent, viewType)
                )
                else -> SimpleRecyclerViewHolder(View(parent.context))
            }
        }

        // position 0 is the header, so items are shifted by one
        private fun getItemData(position: Int): PointsInfo {
            return dataProvider.invoke(position - 1)
        }

        // items plus header and footer, nothing at all when there are no items
        override fun getItemCount(): Int {
            val dataSize = dataCountProvider.invoke()
            return if (dataSize > 0) dataSize + 2 else 0
        }
    }


    class PointHelpViewHolder(itemView: View, private val dataProvider: (Int) -> PointsInfo) : SimpleRecyclerViewHolder(itemView) {

        private val valueView = itemView.findViewById<TextView>(R.id.pointsHelpItemValueView)
        private val titleView = itemView.findViewById<TextView>(R.id.pointsHelpItemTitleView)

        /**
         * The position here is the adapter position. The shift by one happens in the provider
         * passed by the adapter.
         */
        override fun applyData(position: Int) {
            super.applyData(position)
            val pointsInfo = dataProvider.invoke(position)
            titleView.text = pointsInfo.help
            // The credit count both picks the plural form and fills its number.
            valueView.text = valueView.resources.getQuantityString(R.plurals.points, pointsInfo.credits,
                    pointsInfo.credits)
        }
    }


    companion object {
        /**
         * Stores the screen name in the arguments bundle through DesignFragment.getArgBundle.
         */
        fun newInstance(screenName: String): PointsHelpFragment {
            return PointsHelpFragment().apply {
                arguments = DesignFragment.getArgBundle(screenName)
            }
        }
    }

}
