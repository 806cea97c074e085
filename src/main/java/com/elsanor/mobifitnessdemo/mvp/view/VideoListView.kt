/*
 * Screen contract that is handed the preview list of videos once it is loaded.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.VideoPreviewListViewModel

interface VideoListView : MvpView {
    fun onVideosLoaded(data: VideoPreviewListViewModel)
}
