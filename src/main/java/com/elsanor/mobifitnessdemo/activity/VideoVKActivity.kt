/*
 * Shows the page at a URL, passed as an intent extra, in a full-screen WebView built in code, with
 * JavaScript turned on before the page loads.
 */
package com.elsanor.mobifitnessdemo.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/** Plays a VK video in VK's web player. */
class VideoVKActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_VIDEO_URL = "extra_video_url"

        fun createIntent(activity: Activity, videoUrl: String?): Intent =
            Intent(activity, VideoVKActivity::class.java).putExtra(EXTRA_VIDEO_URL, videoUrl)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // This is set before loadUrl so the first page already runs with scripts; the lint check
        // is silenced on onCreate for this line.
        webView.settings.javaScriptEnabled = true
        // A missing extra loads an empty URL instead of passing null.
        webView.loadUrl(intent.getStringExtra(EXTRA_VIDEO_URL).orEmpty())
    }
}
