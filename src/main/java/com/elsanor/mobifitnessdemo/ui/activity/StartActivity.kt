/*
 * Serves as the home screen for the current club. Its title comes from clubPrefs, and on every
 * resume the toolbar also shows the my-club string as its subtitle. On a fresh create, if
 * eventRatingLogic reports an event to rate, the activity opens the visit rating screen. The
 * options menu is inflated from start_activity_menu and navigation items are added to it. Before
 * each display, a map from menu item id to visibility is built from franchisePrefs and
 * customerProperties and applied to the items that exist. Each share item calls startSharing with
 * a fixed number, and the call item calls callClub.
 */
package com.elsanor.mobifitnessdemo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.common.startDesignVisitRating
import javax.inject.Inject

class StartActivity : DesignActivity() {

    companion object {
        fun createIntent(activity: Activity): Intent {
            // NEW_TASK combined with CLEAR_TASK clears the existing task, so this activity becomes
            // the root of a fresh task.
            return Intent(activity, StartActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    @Inject
    lateinit var eventRatingLogic: EventRatingLogic

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipping this on restore stops a recreation, such as a rotation, from opening the rating
        // screen a second time.
        if (savedInstanceState == null && eventRatingLogic.getEventToRate() != null) startDesignVisitRating(this)
    }

    override fun getActivityTitle(): String? {
        return clubPrefs.title
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.start_activity_menu, menu)
        addNavigationItems(menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuVisibleMap = createMenuVisibleMap()
        menuVisibleMap.forEach {
            // An id that is absent from the inflated menu gives a null item and is skipped.
            menu.findItem(it.key)?.let { item -> item.isVisible = it.value }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    private fun createMenuVisibleMap(): Map<Int, Boolean> {
        // A network counts as configured only when its tag is neither null nor blank.
        val hasVK = !franchisePrefs.vkTag.isNullOrBlank()
        val hasFacebook = !franchisePrefs.facebookTag.isNullOrBlank()
        val hasTwitter = !franchisePrefs.twitterTag.isNullOrBlank()
        val hasInstagram = !franchisePrefs.instagramTag.isNullOrBlank()
        val hasTelegramTag = !franchisePrefs.telegramTag.isNullOrBlank()
        val hasOdnoklassniki = !franchisePrefs.odnoklassnikiTag.isNullOrBlank()

        val shareItems = mutableMapOf<Int, Boolean>(
            R.id.menu_share_vk to hasVK,
            R.id.menu_share_facebook to hasFacebook,
            R.id.menu_share_twitter to hasTwitter,
            R.id.menu_share_instagram to hasInstagram,
            R.id.menu_share_telegram to hasTelegramTag,
            R.id.menu_share_odnoklassniki to hasOdnoklassniki
        )
        val callPhoneEnabled = franchisePrefs.isCallButtonEnabled
        // The share menu is shown only when the call button is off and at least one network is set up
        val shareMenuEnabled = !callPhoneEnabled &&
                customerProperties.isSocialNetworksEnabled &&
                shareItems.values.any { it }

        // These two entries are added after the share check, so they don't count toward
        // shareItems.values.any. For example, with the call button on, menu_call_club is visible
        // and menu_share is hidden even if every tag is set.
        shareItems[R.id.menu_call_club] = callPhoneEnabled
        shareItems[R.id.menu_share] = shareMenuEnabled
        return shareItems
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Share items fall through to the shared "return true" below, while the call item and
            // unknown ids return early.
            R.id.menu_share_vk -> this.startSharing(0)
            R.id.menu_share_facebook -> this.startSharing(1)
            R.id.menu_share_twitter -> this.startSharing(2)
            R.id.menu_share_instagram -> this.startSharing(3)
            R.id.menu_share_odnoklassniki -> this.startSharing(7)
            R.id.menu_share_telegram -> this.startSharing(8)

            R.id.menu_call_club -> {
                callClub()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        toolbar?.let {
            // This is reapplied on each resume, so a changed club title in clubPrefs shows when
            // the user comes back to this screen.
            it.title = clubPrefs.title
            it.subtitle = spellingResHelper.getString(R.string.my_club)
        }
    }

    override fun getNavigationAction() = "home"

    override fun getScreenName() = "startscreen"

    override fun provideShareType() = 7
}
