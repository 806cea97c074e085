/*
 * Plays one URL, passed as an intent extra, in a VideoView built in code. The view gets stock
 * playback controls, starts at once and closes the activity when playback completes.
 */
package com.elsanor.mobifitnessdemo.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/** The app's own player: plays the video at the URL. */
class VideoPlayerActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_URL = "extra_url"

        fun createIntent(activity: Activity, videoId: String?, url: String?): Intent =
            Intent(activity, VideoPlayerActivity::class.java)
                .putExtra(EXTRA_URL, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(videoView)
        videoView.setMediaController(MediaController(this))
        videoView.setOnCompletionListener { finish() }
        // orEmpty gives Uri.parse a non-null string when the extra is missing.
        videoView.setVideoURI(Uri.parse(intent.getStringExtra(EXTRA_URL).orEmpty()))
        videoView.start()
    }
}
