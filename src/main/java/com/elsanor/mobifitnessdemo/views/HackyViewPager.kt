package com.elsanor.mobifitnessdemo.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A pager of zoomable photos: PhotoView's pinch can hand the pager pointer indexes that it no longer has,
 * which must not crash it.
 */
class HackyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Dropping the event instead of crashing; returning false leaves the gesture to the
            // child photo, not the pager.
            false
        }
}
