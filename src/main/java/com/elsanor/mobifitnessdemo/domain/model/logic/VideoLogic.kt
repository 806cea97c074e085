package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.database.Video
import rx.Observable

interface VideoLogic {
    /** The videos of the customer's default club. */
    fun getClubVideos(): Observable<List<Video>>
    /**
     * One video by its id; its type says how it plays.
     */
    fun getVideo(videoId: Long): Observable<Video>
}
