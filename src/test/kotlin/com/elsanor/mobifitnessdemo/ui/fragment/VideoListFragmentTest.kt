/*
 * Checks the video list opened from the start screen's toolbar item titled Videos. The list must
 * show the club's three videos in order, and a web video opens as a browser view intent. A VK
 * video opens VideoVKActivity, and once that returns, the list starts a video_preview screen. The
 * preview's fragment then gives share content with the video's title and a VK URL. openVideos
 * measures and lays out the list by hand so its rows exist as child views before the tests index
 * them.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.activity.VideoVKActivity
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.utils.share.ShareContentProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoListFragmentTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The video list, opened from the start screen's menu, once the club's videos are shown. */
    private fun openVideos(): Pair<DesignActivity, RecyclerView> {
        val start = AppLaunch.start()!!
        val menu = start.toolbar!!.menu
        // The item is found by its title; single() fails if no item, or more than one, is titled
        // Videos.
        start.onOptionsItemSelected((0 until menu.size()).map { menu.getItem(it) }.single { it.title == "Videos" })
        val activity = Robolectric.buildActivity(DesignActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.videoListRecyclerView)!!
        // Waits until the adapter holds items, so the manual layout below has rows to create.
        AppLaunch.waitFor { list.adapter!!.itemCount.takeIf { it > 0 } }
        // Measures exactly 1000 px wide and at most 5000 px tall, then lays out at that size. This
        // makes the RecyclerView create its row views, which getChildAt reads below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 5000)
        return activity to list
    }

    @Test
    fun listShowsTheClubVideosAndAWebVideoOpensInTheBrowser() {
        val (activity, list) = openVideos()

        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.videoListItemTitleView).text.toString() }
        assertEquals(listOf("Morning stretching", "A tour of Riverside", "Cycling class"), titles)

        // Child 1 is A tour of Riverside, a web video, so its click must start an ACTION_VIEW
        // intent for its page.
        list.getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://video.fitnessmania.example/watch/tour", intent.dataString)
    }

    @Test
    fun afterTheVkPlayerThePreviewShowsTheVideoAndGivesItsShareContent() {
        val (activity, list) = openVideos()

        // Child 2 is Cycling class, a VK video, so its click starts the in-app player with the
        // embed URL.
        list.getChildAt(2).performClick()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(VideoVKActivity::class.java.name, player.component!!.className)
        assertEquals("https://vk.com/video_ext.php?oid=-1&id=3", player.getStringExtra(VideoVKActivity.EXTRA_VIDEO_URL))

        // Feeding RESULT_OK back from the player makes the list start the preview screen.
        shadowOf(activity).receiveResult(player, Activity.RESULT_OK, null)
        val previewIntent = shadowOf(activity).nextStartedActivity
        assertArrayEquals(arrayOf("video_preview"), previewIntent.getStringArrayExtra(DesignActivity.EXTRA_COMPONENTS))

        val preview = Robolectric.buildActivity(DesignActivity::class.java, previewIntent).setup().get()
        val fragment = preview.supportFragmentManager.findFragmentByTag("video_preview") as VideoDetailsFragment
        // Waits for getShareContent to give a value before the title and share content are read.
        AppLaunch.waitFor { fragment.getShareContent() }
        assertEquals("Cycling class", preview.findViewById<TextView>(R.id.titleView)!!.text.toString())
        val content = fragment.getShareContent() as ShareContentProvider.VideoContent
        assertEquals("Cycling class", content.title)
        // The shared URL is built from the same oid -1 and id 3 as the embed URL, but in the
        // video-1_3 form.
        assertEquals("https://vk.com/video-1_3", content.url)
        assertEquals(2, fragment.getShareContentType())
    }
}
