/*
 * Fetches one video by id from the video logic and passes it to the view once it is loaded.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.database.Video
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.VideoLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ShareVideoPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ShareVideoView

class ShareVideoPresenterImpl(private val videoLogic: VideoLogic, accountLogic: AccountLogic) :
    BaseAppPresenter<ShareVideoView>(accountLogic), ShareVideoPresenter {

    override fun loadData(videoId: Long) {
        // Only onNext is overridden, so errors are left to PresenterRxObserver's own handling.
        videoLogic.getVideo(videoId)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Video>() {
                override fun onNext(o: Video) {
                    runViewAction { view?.onDataLoaded(o) }
                }
            })
    }
}
