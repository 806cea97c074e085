/*
 * Shows one video's title and preview image, loaded by an ID carried in the fragment arguments,
 * and offers that video for sharing. withVideoId puts the ID into a bundle, and newInstance merges
 * it into the arguments. onScreenReady reads the ID, parses it to a Long and asks the presenter to
 * load the video. The presenter answers through onDataLoaded, which keeps the video and binds the
 * views. onResume rebinds the kept video, and the share methods read it too, giving no content
 * before it loads.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.application.GlideApp
import com.elsanor.mobifitnessdemo.database.Video
import com.elsanor.mobifitnessdemo.mvp.presenter.ShareVideoPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ShareVideoView
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.utils.share.ShareContentProvider

class VideoDetailsFragment : DesignMvpFragment<ShareVideoView, ShareVideoPresenter>(), ShareVideoView,
    ShareContentProvider {
    companion object {
        private const val ARG_VIDEO_ID = "ARG_VIDEO_ID"
        const val VARIANT_SMALL1 = "small1"
        const val VARIANT_BIG1 = "big1"

        fun newInstance(screen: String, bundle: Bundle? = null): VideoDetailsFragment =
            VideoDetailsFragment().apply { arguments = DesignFragment.getArgBundle(screen).apply { bundle?.let { putAll(it) } } }

        /**
         * Writes into the given bundle or a new one; a null videoId is stored as null and later
         * makes onScreenReady finish the activity.
         */
        fun withVideoId(bundle: Bundle? = null, videoId: String?): Bundle =
            (bundle ?: Bundle()).apply {
                putString(ARG_VIDEO_ID, videoId)
            }
    }

    override fun getComponentName(): String = "video_preview"
    private lateinit var imageView: ImageView
    private var titleView: TextView? = null

    private var video: Video? = null

    /**
     * Any unknown variant falls back to the big1 layout, as in getCardsLayoutId.
     */
    override fun getCanvasLayoutId(variant: String): Int {
        return when (variant) {
            VARIANT_BIG1 -> R.layout.component_video_details_big_1
            VARIANT_SMALL1 -> R.layout.component_video_details_small_1
            else -> R.layout.component_video_details_big_1
        }
    }

    override fun getCardsLayoutId(variant: String): Int {
        return when (variant) {
            VARIANT_BIG1 -> R.layout.component_video_details_big_1_cards
            VARIANT_SMALL1 -> R.layout.component_video_details_small_1_cards
            else -> R.layout.component_video_details_big_1_cards
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imageView = view.findViewById(R.id.imageView)
        titleView = view.findViewById(R.id.titleView)
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // toLong throws NumberFormatException for a non-numeric ID such as "abc".
        arguments?.getString(ARG_VIDEO_ID)?.let { videoId ->
            presenter.loadData(videoId.toLong())
        } ?: run {
            // With no ID in the arguments, the host activity is closed instead of showing an empty
            // screen.
            activity?.finish()
        }
    }

    override fun onDataLoaded(video: Video) {
        this.video = video
        titleView?.text = video.title
        // imageView is lateinit, so this relies on onViewCreated having run first.
        GlideApp.with(imageView)
            .load(video.previewUrl)
            .centerCrop()
            .into(imageView)
    }

    override fun onResume() {
        // Binds the views again from the kept video when returning to the screen; this does
        // nothing if no video has loaded yet.
        super.onResume()
        this.video?.run {
            onDataLoaded(this)
        }
    }

    override fun getShareContent(): ShareContentProvider.VideoContent? {
        // Returns null until onDataLoaded has stored a video.
        return video?.run {
            ShareContentProvider.VideoContent(title, url, videoUrl)
        }
    }

    override fun getAvailableShareTypes(): List<Int> {
        // A fixed list that does not depend on which video is loaded.
        return listOf(0, 1, 2, 4, 5)
    }

    override fun getShareContentType(): Int {
        return 2
    }
}
