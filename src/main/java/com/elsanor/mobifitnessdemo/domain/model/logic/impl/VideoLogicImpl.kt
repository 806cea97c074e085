/*
 * Fetches a club's videos and single videos from the server.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.Video
import com.elsanor.mobifitnessdemo.domain.model.logic.VideoLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import rx.Observable
import javax.inject.Inject

class VideoLogicImpl @Inject constructor(
    private val serverApi: ServerApi,
    private val clubPrefs: ClubPrefs
) : VideoLogic {

    /**
     * The club id is read from ClubPrefs when this method is called, not when the result is
     * subscribed to.
     */
    override fun getClubVideos(): Observable<List<Video>> = serverApi.getVideos(clubPrefs.id)

    override fun getVideo(videoId: Long): Observable<Video> = serverApi.getVideo(videoId)
}
