/*
 * Binds one video row. The title and preview views are looked up once, when the holder is created.
 * On each bind, applyData reads the row's item from dataProvider, sets the title, and has Glide
 * load the preview URL centre-cropped into the image view.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.application.GlideApp
import com.elsanor.mobifitnessdemo.mvp.viewmodel.VideoPreviewListViewModel

/** A video of the list: its preview image and title; a tap reports its position. */
class VideoListItemViewHolder(
    view: View,
    private val dataProvider: (Int) -> VideoPreviewListViewModel.Item,
    onClick: (Int) -> Unit
) : SimpleRecyclerViewHolder(view) {

    private val previewView: ImageView = view.findViewById(R.id.videoListItemPreviewView)
    private val titleView: TextView = view.findViewById(R.id.videoListItemTitleView)

    init {
        view.setOnClickListener { onClick(dataPosition) }
    }

    override fun applyData(position: Int) {
        super.applyData(position)
        val item = dataProvider(position)
        titleView.text = item.title
        // Loading into the same view on each bind makes Glide drop the request left over from the
        // row shown before.
        GlideApp.with(previewView)
            .load(item.previewUrl)
            .centerCrop()
            .into(previewView)
    }
}
