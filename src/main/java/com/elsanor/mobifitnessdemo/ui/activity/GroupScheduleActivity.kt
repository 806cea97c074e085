/*
 * Shows a single "schedule" component and gives it its arguments through
 * GroupScheduleArgsProvider, built from the launch intent each time they are read. The options
 * menu opens the schedule filter for the club those arguments name. When the filter returns
 * RESULT_OK, the fragment tagged "schedule" gets onScreenReady again so that it reloads. The
 * content view is the fill layout instead of DesignActivity's default.
 */
package com.elsanor.mobifitnessdemo.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.utils.GroupScheduleArgsProvider
import com.elsanor.mobifitnessdemo.utils.takeIfNotBlank

/** The group schedule of the args' club, else of the default club; its filter reloads it when saved. */
class GroupScheduleActivity : DesignActivity(), GroupScheduleArgsProvider {

    companion object {
        private const val EXTRA_CLUB_ID = "EXTRA_CLUB_ID"
        private const val EXTRA_INSTRUCTOR_ID = "EXTRA_INSTRUCTOR_ID"
        private const val EXTRA_INSTRUCTOR_TITLE = "EXTRA_INSTRUCTOR_TITLE"
        private const val EXTRA_ONLY_COMMERCE = "EXTRA_ONLY_COMMERCE"
        /**
         * Links the filter's answer in onActivityResult to the launch made from the menu.
         */
        private const val REQUEST_FILTER = 1

        /**
         * EXTRA_SCREEN_NAME makes getScreenName return "schedule", so findScreen and the fragment
         * factory use the design's "schedule" screen. EXTRA_COMPONENTS fixes the component list
         * whatever the design says.
         */
        fun createIntent(activity: Activity, args: GroupScheduleArgsDto): Intent =
            Intent(activity, GroupScheduleActivity::class.java)
                .putExtra(EXTRA_COMPONENTS, arrayOf("schedule"))
                .putExtra(EXTRA_SCREEN_NAME, "schedule")
                .putExtra(EXTRA_CLUB_ID, args.clubId)
                .putExtra(EXTRA_INSTRUCTOR_ID, args.instructorId)
                .putExtra(EXTRA_INSTRUCTOR_TITLE, args.instructorTitle)
                .putExtra(EXTRA_ONLY_COMMERCE, args.onlyCommerce)
    }

    /**
     * This is a getter, so every read builds new args from the intent. A blank or absent club id
     * falls back to clubPrefs.id, for example 42 becomes "42". Missing instructor fields become
     * empty strings, and onlyCommerce defaults to false.
     */
    override val groupScheduleArgs: GroupScheduleArgsDto
        get() = GroupScheduleArgsDto(
            intent.getStringExtra(EXTRA_CLUB_ID).takeIfNotBlank() ?: clubPrefs.id.toString(),
            intent.getStringExtra(EXTRA_INSTRUCTOR_ID).orEmpty(),
            intent.getStringExtra(EXTRA_INSTRUCTOR_TITLE).orEmpty(),
            intent.getBooleanExtra(EXTRA_ONLY_COMMERCE, false)
        )

    /** The list fills the screen and scrolls itself. */
    override fun createContentView() {
        setContentView(R.layout.activity_design_fill)
    }

    /**
     * The title of the left-menu item with action "timetable" is used when it is not blank,
     * otherwise the schedule string; the design screen's title from super is not consulted.
     */
    override fun getActivityTitle(): String? =
        franchisePrefs.findNavigationItemByAction("timetable").title.takeIfNotBlank()
            ?: spellingResHelper.getString(R.string.schedule)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.group_schedule_activity_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_filter) {
            // The filter receives the same club id the schedule uses, including the clubPrefs
            // fallback.
            startActivityForResult(ScheduleFilterActivity.createIntent(this, groupScheduleArgs.clubId), REQUEST_FILTER)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so that DesignActivity's payment handling still sees every result.
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed filter reloads; a cancelled one leaves the schedule as it was. Calling
        // onScreenReady directly repeats the setup that normally runs from onViewStateRestored.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            (supportFragmentManager.findFragmentByTag("schedule") as? DesignFragment)?.onScreenReady()
        }
    }
}
