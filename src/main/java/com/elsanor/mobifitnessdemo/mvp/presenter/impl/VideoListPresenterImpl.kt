/*
 * Loads the club's videos and shows them as preview items, one per video, in the same order.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.database.Video
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.VideoLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.VideoListPresenter
import com.elsanor.mobifitnessdemo.mvp.view.VideoListView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.VideoPreviewListViewModel

class VideoListPresenterImpl(private val videoLogic: VideoLogic, accountLogic: AccountLogic) :
    BaseAppPresenter<VideoListView>(accountLogic), VideoListPresenter {

    override fun loadData() {
        // Only onNext is overridden, so errors are left to the base observer.
        videoLogic.getClubVideos()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<List<Video>>() {
                override fun onNext(o: List<Video>) {
                    // Each item copies the video's id, type, video id, links, title and preview
                    // URL. An empty list still produces a model, which is sent to the view.
                    val model = VideoPreviewListViewModel(o.map {
                        VideoPreviewListViewModel.Item(it.id, it.type, it.videoId, it.url, it.videoUrl, it.title, it.previewUrl)
                    })
                    runViewAction { view?.onVideosLoaded(model) }
                }
            })
    }
}
