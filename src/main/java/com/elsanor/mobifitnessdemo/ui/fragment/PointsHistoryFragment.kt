/*
 * Shows a pull-to-refresh list of points transactions, with an optional header and footer around
 * the rows. A swipe, or onScreenReady, calls loadData, which turns on the refresh spinner and asks
 * the presenter for data. The presenter answers through onHistoryLoaded, which stores the list in
 * data, refreshes the adapter, stops the spinner and updates the title count. The adapter keeps no
 * copy of the list: it reads the count and each item through lambdas over data. Row view holders
 * turn adapter positions into list indexes through the adapter's getItemData.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.database.PointsHistory
import com.elsanor.mobifitnessdemo.database.fieldtype.PointsHistoryDirection
import com.elsanor.mobifitnessdemo.domain.model.utils.ColorStyler
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsHistoryPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PointsHistoryView
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.AppSwipeRefreshLayout
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.BaseDesignRecyclerAdapter
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

import org.joda.time.DateTime
import kotlin.math.abs

class PointsHistoryFragment : DesignMvpFragment<PointsHistoryView, PointsHistoryPresenter>(),
    PointsHistoryView {

    /**
     * Shared with the adapter through its lambdas and replaced as a whole on each load; while it
     * is empty the adapter reports zero rows.
     */
    private var data: List<PointsHistory> = emptyList()

    companion object {
        fun newInstance(screenName: String): PointsHistoryFragment {
            val fragment = PointsHistoryFragment()
            fragment.arguments = DesignFragment.getArgBundle(screenName)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppSwipeRefreshLayout>(R.id.pointsHistorySwipeRefreshLayout)
            .setOnRefreshListener {
                loadData()
            }
        requireView().findViewById<AppRecyclerView>(R.id.pointsHistoryRecyclerView).run {
            // The lambdas read the fragment's data property on each call, not the list that exists
            // now, so assigning a new list and notifying the adapter is enough to show it.
            adapter = PointsHistoryRecyclerAdapter(
                this@PointsHistoryFragment,
                createLayoutIds(paletteName),
                {
                    data.size
                },
                {
                    data[it]
                },
                getString(R.string.date_only_short_format)
            )
        }
    }

    /**
     * For "cards", header, item and footer each get their own layout; any other palette name uses
     * the empty view for both header and footer, so positions 0 and last are still taken and item
     * indexing stays the same.
     */
    private fun createLayoutIds(paletteName: String) = when (paletteName) {
        "cards" -> Triple(
            R.layout.component_points_history_list_header_cards,
            R.layout.component_points_history_list_item_cards,
            R.layout.component_points_history_list_footer_cards
        )
        else -> Triple(
            R.layout.component_points_history_empty_view,
            R.layout.component_points_history_list_item_canvas,
            R.layout.component_points_history_empty_view
        )
    }

    override fun onScreenReady() {
        super.onScreenReady()
        loadData()
    }

    private fun loadData() {
        requireView().findViewById<AppSwipeRefreshLayout>(R.id.pointsHistorySwipeRefreshLayout).run {
            // Turned off again in onHistoryLoaded.
            isRefreshing = true
        }
        presenter.loadData()
    }

    /**
     * Uses requireView, so it must run while the fragment's view exists.
     */
    override fun onHistoryLoaded(items: List<PointsHistory>) {
        data = items
        requireView().findViewById<AppRecyclerView>(R.id.pointsHistoryRecyclerView).run {
            adapter?.apply {
                notifyDataSetChanged()
            }
        }
        requireView().findViewById<AppSwipeRefreshLayout>(R.id.pointsHistorySwipeRefreshLayout).run {
            isRefreshing = false
        }
        requireView().findViewById<AppTextView4>(R.id.pointsHistoryTitleView).run {
            // With no data the plural resource is not used; for example 3 items picks the plural
            // form for 3 and formats it with 3.
            text = if (data.isEmpty()) {
                getString(R.string.points_history_count_text_no_data)
            } else {
                resources.getQuantityString(R.plurals.points_history_count_text, data.size, data.size)
            }
        }
    }

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_points_history_canvas
    }

    override fun getCardsLayoutId(variant: String): Int {
        return R.layout.component_points_history_cards
    }

    override fun getComponentName(): String {
        return "points_history"
    }

    class PointsHistoryRecyclerAdapter(
        paletteProvider: ColorStyler.PaletteProvider,
        private val layoutIds: Triple<Int, Int, Int>,
        private val dataCountProvider: () -> Int,
        private val dataProvider: (position: Int) -> PointsHistory,
        private val datePattern: String
    ) : BaseDesignRecyclerAdapter(
        false,
        paletteProvider
    ) {

        /**
         * These values only need to differ from each other; getLayoutId and onCreateViewHolder
         * branch on them.
         */
        private val viewTypeHeader = 1
        private val viewTypeItem = 2
        private val viewTypeFooter = 3

        /**
         * getItemCount is either 0 or at least 3, so header and footer never share a position;
         * with 3 items the count is 5, position 0 is the header, 4 is the footer and 1 to 3 are
         * rows.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> {
                    viewTypeHeader
                }
                itemCount - 1 -> {
                    viewTypeFooter
                }
                else -> {
                    viewTypeItem
                }
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            return when (viewType) {
                viewTypeHeader -> {
                    layoutIds.first
                }
                viewTypeItem -> {
                    layoutIds.second
                }
                viewTypeFooter -> {
                    layoutIds.third
                }
                else -> 0
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SimpleRecyclerViewHolder {
            return when (viewType) {
                viewTypeHeader -> {
                    SimpleRecyclerViewHolder(createDesignView(parent, viewType))
                }
                viewTypeItem -> {
                    // Passing getItemData rather than dataProvider makes the holder's adapter
                    // position go through the one-position header shift.
                    PointHistoryViewHolder(
                        createDesignView(parent, viewType),
                        ::getItemData,
                        datePattern
                    )
                }
                viewTypeFooter -> {
                    SimpleRecyclerViewHolder(createDesignView(parent, viewType))
                }
                else -> {
                    // A blank view as fallback; not reached for the types getItemViewType returns.
                    SimpleRecyclerViewHolder(View(parent.context))
                }
            }
        }

        // Adapter position 0 is the header, so data starts one position later
        private fun getItemData(position: Int): PointsHistory {
            return dataProvider.invoke(position - 1)
        }

        // Header and footer are shown only when there is data
        override fun getItemCount(): Int {
            return dataCountProvider.invoke().let { if (it == 0) 0 else it + 2 }
        }
    }

    /**
     * Binds one history entry to a row, using the adapter position and the lookup function it is
     * given.
     */
    class PointHistoryViewHolder(
        view: View,
        private val dataProvider: (position: Int) -> PointsHistory,
        private val datePattern: String
    ) : SimpleRecyclerViewHolder(view) {

        private val titleView = view.findViewById<TextView>(R.id.pointsHistoryItemTitleView)
        private val dateView = view.findViewById<TextView>(R.id.pointsHistoryItemDateView)
        private val valueView = view.findViewById<TextView>(R.id.pointsHistoryItemValueView)

        override fun applyData(adapterPosition: Int) {
            super.applyData(adapterPosition)
            // The position goes through the adapter's getItemData, so adapter position 1 reads
            // data[0].
            val history = dataProvider.invoke(adapterPosition)
            titleView.text = history.comment
            // The stored date is wrapped in a Joda DateTime and formatted with the pattern taken
            // from a string resource.
            dateView.text = DateTime(history.date).toString(datePattern)
            valueView.text = getValueText(history.credits, history.direction)
        }

        private fun getValueText(credits: Int, direction: PointsHistoryDirection): String {
            // The sign comes only from direction, not from credits: credits -50 with IN gives
            // "50", and 50 with any other direction gives "-50".
            return (if (direction === PointsHistoryDirection.IN) "" else "-") + abs(credits)
        }
    }

}
