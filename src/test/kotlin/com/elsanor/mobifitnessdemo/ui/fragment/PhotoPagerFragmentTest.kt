/*
 * Opens the photo pager from another DesignActivity through startDesignPhotoPager, with three
 * photo addresses and index 2. It then builds the started screen and checks that its pager holds
 * three pages and shows the third, because the index is zero-based.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.startDesignPhotoPager
import com.elsanor.mobifitnessdemo.views.HackyViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhotoPagerFragmentTest {

    @Test
    fun photoViewerOpensAtTheGivenPhoto() {
        // Built without an intent; it only serves as the activity that starts the viewer.
        val caller = Robolectric.buildActivity(DesignActivity::class.java).setup().get()
        val photos = (1..3).map { "https://photos.fitnessmania.example/trainer-$it.jpg" }

        caller.startDesignPhotoPager(photos, 2)
        val viewer = Robolectric.buildActivity(DesignActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        AppLaunch.idle()

        val pager = viewer.findViewById<HackyViewPager>(R.id.photoPager)!!
        assertEquals(3, pager.adapter!!.count)
        assertEquals(2, pager.currentItem)
    }
}
