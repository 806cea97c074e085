/*
 * Shows video previews in a RecyclerView and, when one is tapped, opens it in the built-in player,
 * the VK player or an external browser. The item layout and decorations are picked from the
 * palette name and component variant. presenter.loadData() runs once the screen is ready, and its
 * result arrives in onVideosLoaded, which replaces the shared model and redraws the list. The
 * inner Adapter reads items and handles clicks through that same model field. The id of the last
 * tapped video survives state saving; when either player returns and social networks are enabled,
 * that id opens the design video preview.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.activity.VideoPlayerActivity
import com.elsanor.mobifitnessdemo.activity.VideoVKActivity
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.presenter.VideoListPresenter
import com.elsanor.mobifitnessdemo.mvp.view.VideoListView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.VideoPreviewListViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignVideoPreview
import com.elsanor.mobifitnessdemo.ui.common.startWebExternal
import com.elsanor.mobifitnessdemo.ui.widgets.FirstItemSpaceDecorator
import com.elsanor.mobifitnessdemo.ui.widgets.LastItemSpaceDecorator
import com.elsanor.mobifitnessdemo.ui.widgets.VerticalDividerDecoration
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.BaseDesignRecyclerAdapter
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.VideoListItemViewHolder

class VideoListFragment : DesignMvpFragment<VideoListView, VideoListPresenter>(), VideoListView {

    private lateinit var videoListRecyclerView: RecyclerView

    /**
     * Null means no video has been tapped yet; onItemClicked sets it, onSaveInstanceState stores
     * it and onActivityResult reads it.
     */
    private var lastSelectedVideo: Long? = null

    /**
     * Replaced wholesale by onVideosLoaded; the adapter's lambdas and item count read this field
     * at call time, so they pick up the new model after the notify.
     */
    private var model: VideoPreviewListViewModel = VideoPreviewListViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps fields such as model and lastSelectedVideo across
        // configuration changes; the bundle read below restores the selection when the fragment is
        // recreated from saved state.
        retainInstance = true
        if (savedInstanceState != null) {
            // Only present in the bundle if an id was saved, so a missing key leaves the selection
            // as null rather than 0.
            lastSelectedVideo = savedInstanceState.getLong(STATE_LAST_SELECTED_VIDEO)
                .takeIf { savedInstanceState.containsKey(STATE_LAST_SELECTED_VIDEO) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoListRecyclerView = view.findViewById(R.id.videoListRecyclerView)
        getItemDecorations()
                .forEach { videoListRecyclerView.addItemDecoration(it) }
        // The cards flag for the adapter comes from screenInfo.design, while layout and decoration
        // choices use paletteName; decorations are attached before the adapter.
        videoListRecyclerView.adapter = Adapter(getListItemLayoutId(), screenInfo.design == "cards")
    }

    private fun getItemDecorations(): List<RecyclerView.ItemDecoration> {
        val list = mutableListOf<RecyclerView.ItemDecoration>()
        val palette = paletteName
        val variant = componentInfo.variant
        // The divider is added only for the canvas palette with main1 or small1; canvas main2 and
        // all cards variants get only the first and last item spacing.
        if (palette == "canvas" && (variant == VARIANT_MAIN1 || variant == VARIANT_SMALL1)) {
            list.add(VerticalDividerDecoration(
                    resources.getDimensionPixelSize(R.dimen.base_padding),
                    resources.getDimensionPixelSize(R.dimen.base_padding),
                    resources.getDimensionPixelSize(R.dimen.divider_line_height),
                    this.palette.separator))
        }
        // These two are added for every palette and variant, after the optional divider.
        list.add(FirstItemSpaceDecorator(0, resources.getDimensionPixelSize(R.dimen.base_padding)))
        list.add(LastItemSpaceDecorator(0, resources.getDimensionPixelSize(R.dimen.base_padding)))
        return list
    }

    private fun getListItemLayoutId(): Int {
        val palette = paletteName
        val variant = componentInfo.variant
        // For example, canvas with main2 gives item_2_canvas, while cards with small1 falls back
        // to item_3_canvas, as does any unknown palette or variant.
        return when {
            palette == "canvas" && variant == VARIANT_MAIN1 -> R.layout.component_video_list_item_1_canvas
            palette == "canvas" && variant == VARIANT_MAIN2 -> R.layout.component_video_list_item_2_canvas
            palette == "canvas" && variant == VARIANT_SMALL1 -> R.layout.component_video_list_item_3_canvas
            palette == "cards" && variant == VARIANT_MAIN1 -> R.layout.component_video_list_item_1_cards
            palette == "cards" && variant == VARIANT_MAIN2 -> R.layout.component_video_list_item_2_cards
            palette == "cards" && variant == VARIANT_SMALL1 -> R.layout.component_video_list_item_3_canvas
            else -> R.layout.component_video_list_item_3_canvas
        }
    }

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_video_list
    }

    override fun getComponentName(): String {
        return "video_list"
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Loading is started only after the screen is ready; the result comes back through
        // onVideosLoaded.
        presenter.loadData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written while the selection is null, so the containsKey check in onCreate
        // restores null, not 0.
        lastSelectedVideo?.let { outState.putLong(STATE_LAST_SELECTED_VIDEO, it) }
    }

    override fun onVideosLoaded(data: VideoPreviewListViewModel) {
        model = data
        // The whole list is redrawn because the entire model object was swapped; if no adapter is
        // set yet, nothing happens.
        videoListRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun getTitle(context: Context, spellingHelper: SpellingResHelper): String {
        return context.getString(R.string.video_tab_title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Both in-app players use this request code. On their return, the preview for the last
            // selected id is opened as a string, whatever the resultCode, but only when social
            // networks are enabled and the fragment still has an activity.
            REQUEST_VIDEO_PLAYER -> if (customerProperties.isSocialNetworksEnabled) {
                val activity = activity ?: return
                lastSelectedVideo?.let { startDesignVideoPreview(activity, it.toString()) }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    internal fun onItemClicked(item: VideoPreviewListViewModel.Item) {
        val activity = this.activity ?: return
        // The id is recorded before dispatch for every type, including the external browser and
        // any type other than 0, 1 or 2, which starts nothing.
        lastSelectedVideo = item.id
        // 0 - built-in player, 1 - external browser, 2 - VK player
        when (item.type) {
            0 -> {
                // The built-in player gets videoId and url, whereas the VK player and the browser
                // get videoUrl.
                startActivityForResult(VideoPlayerActivity.createIntent(activity, item.videoId, item.url), REQUEST_VIDEO_PLAYER)
            }
            2 -> {
                startActivityForResult(VideoVKActivity.createIntent(activity, item.videoUrl), REQUEST_VIDEO_PLAYER)
            }
            1 -> startWebExternal(activity, item.videoUrl)
        }
    }

    inner class Adapter(private val layoutId: Int, isCardsDesign: Boolean = false)
        : BaseDesignRecyclerAdapter(isCardsDesign) {

        /**
         * Both lambdas index model.items by adapter position at call time, so the position must be
         * below the current getItemCount.
         */
        private val dataProvider: (Int) -> VideoPreviewListViewModel.Item = { model.items[it] }
        private val onClickListener: (Int) -> Unit = { onItemClicked(model.items[it]) }

        override fun getLayoutId(viewType: Int) = layoutId

        override fun getItemCount(): Int {
            return model.items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder {
            // Each holder gets the palette-styled view and the two lambdas, so binding and clicks
            // go back to this fragment's model.
            return VideoListItemViewHolder(
                    withPalette(createDesignView(parent, viewType)),
                    dataProvider,
                    onClickListener
            )
        }

    }

    companion object {

        /**
         * Shared by VideoPlayerActivity and VideoVKActivity so that onActivityResult handles both
         * the same way.
         */
        const val REQUEST_VIDEO_PLAYER = 1

        const val STATE_LAST_SELECTED_VIDEO = "state_selected_video"

        const val VARIANT_MAIN1 = "main1"
        const val VARIANT_MAIN2 = "main2"
        const val VARIANT_SMALL1 = "small1"

        private const val PARAM_CLUB_ID = "club_id"

        fun newInstance(screenName: String, clubId: Long? = null): VideoListFragment {
            val fragment = VideoListFragment()
            val arguments = DesignFragment.getArgBundle(screenName)
            // The club id is put into the arguments only when given, so an absent key means no
            // club.
            if (clubId != null) {
                arguments.putLong(PARAM_CLUB_ID, clubId)
            }
            fragment.arguments = arguments
            return fragment
        }

    }
}
