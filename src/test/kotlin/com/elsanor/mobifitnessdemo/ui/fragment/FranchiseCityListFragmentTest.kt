/*
 * Robolectric test of the city list that DesignActivity shows for the "local/cities" component. It
 * runs against a StubServer: AppLaunch is pointed at it before each test, and it is stopped after.
 * The test waits for the three stub cities, types into the toolbar search view and checks the
 * narrowed list. It then taps a row and checks the club list screen that starts and the city id
 * saved in AppPrefs.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.elsanor.mobifitnessdemo.AppLaunch
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import com.elsanor.mobifitnessdemo.ui.activity.ClubListActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FranchiseCityListFragmentTest {

    private val server = StubServer()

    @Before
    fun setUp() {
        AppLaunch.pointAt(server.start())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun titles(list: RecyclerView): List<String> {
        // RecyclerView creates child views only during layout, so the list is measured 1000 px
        // wide exactly and at most 2000 px tall, then laid out before its children are read; only
        // rows that fit are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(android.R.id.text1).text.toString() }
    }

    @Test
    fun citiesLoadNarrowBySearchAndATapOpensTheClubsOfThatCity() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DesignActivity::class.java)
            .putExtra(DesignActivity.EXTRA_COMPONENTS, arrayOf("local/cities"))
        val activity = Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.simpleRecyclerView)!!

        // The lambda yields null until the adapter holds all three cities, so the titles are read
        // only after loading.
        AppLaunch.waitFor { list.adapter!!.itemCount.takeIf { it == 3 } }
        assertEquals(listOf("Moscow", "Kazan", "Kaliningrad"), titles(list))

        (activity.toolbar!!.menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("ka", false)
        // The query "ka" is set without submitting; idling lets the filter run, and the assertion
        // expects it to keep Kazan and Kaliningrad despite their capital K.
        AppLaunch.idle()
        assertEquals(listOf("Kazan", "Kaliningrad"), titles(list))

        // Child 0 is now Kazan, so the saved city id of 2 is Kazan's in the stub data.
        list.getChildAt(0).performClick()
        val next = AppLaunch.waitFor { shadowOf(activity).nextStartedActivity }!!
        assertEquals(ClubListActivity::class.java.name, next.component!!.className)
        assertEquals(2L, AppPrefs(activity).cityId)
    }
}
