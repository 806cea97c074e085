/*
 * Loads the clubs of the city stored in appPrefs and shows them twice: as data handed to the map
 * component and as plain text rows in the screen's component list. createIntent puts the map into
 * EXTRA_COMPONENTS, so DesignActivity adds it under the tag MAP_COMPONENT, and showClubs later
 * finds it by that tag; in selection mode the map also gets the params from withActionSelect. A
 * row click either opens the club's details sheet or, in selection mode, returns the club id as
 * the activity result, which the caller reads back with getClubIdFromData. The club load and the
 * later default-club update are kept in one subscription field, which onDestroy unsubscribes.
 */
package com.elsanor.mobifitnessdemo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.Club
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ClubListViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignActivity
import com.elsanor.mobifitnessdemo.ui.dialog.ClubDetailsBottomSheetDialogFragment
import com.elsanor.mobifitnessdemo.ui.fragment.ClubsMapFragment
import rx.Observable
import rx.Subscription
import javax.inject.Inject

/**
 * The clubs of the city picked last, as a list and on the map; in selection mode a picked club's id is the
 * activity's result.
 */
class ClubListActivity : DesignActivity() {

    companion object {
        /**
         * Serves both as the component id that DesignComponents builds and as the fragment tag
         * that DesignActivity adds it under; showClubs depends on the two being the same.
         */
        private const val MAP_COMPONENT = "local/clubs_map"
        private const val EXTRA_SELECTION_MODE = "EXTRA_SELECTION_MODE"
        private const val EXTRA_SET_AS_DEFAULT = "EXTRA_SET_AS_DEFAULT"
        private const val EXTRA_CUSTOMER_ID = "EXTRA_CUSTOMER_ID"
        private const val EXTRA_CLUB_ID = "EXTRA_CLUB_ID"

        /**
         * The map's params go under EXTRA_COMPONENT_PREFIX + id, where
         * DesignActivity.getParamsForComponent reads them, so outside selection mode the map gets
         * null params. Row clicks reach selectClub only when isSelectionMode is true, so for rows
         * setAsDefault matters only together with it.
         */
        fun createIntent(context: Context, isSelectionMode: Boolean, setAsDefault: Boolean = false, customerId: String? = null): Intent =
            Intent(context, ClubListActivity::class.java)
                .putExtra(EXTRA_COMPONENTS, arrayOf(MAP_COMPONENT))
                .putExtra(EXTRA_COMPONENT_PREFIX + MAP_COMPONENT, if (isSelectionMode) ClubsMapFragment.withActionSelect() else null)
                .putExtra(EXTRA_SELECTION_MODE, isSelectionMode)
                .putExtra(EXTRA_SET_AS_DEFAULT, setAsDefault)
                .putExtra(EXTRA_CUSTOMER_ID, customerId)

        /**
         * Returns null when there is no data or it lacks the club extra, so a cancelled pick
         * differs from a picked club; the 0 default is never returned because the extra is checked
         * first.
         */
        fun getClubIdFromData(data: Intent?): Long? =
            data?.takeIf { it.hasExtra(EXTRA_CLUB_ID) }?.getLongExtra(EXTRA_CLUB_ID, 0)
    }

    @Inject
    lateinit var clubLogic: ClubLogic

    @Inject
    lateinit var accountLogic: AccountLogic

    private var subscription: Subscription? = null

    override fun getScreenName() = "clubs"

    /**
     * The design's title for the "clubs" screen wins; the string resource is used only where the
     * design has no such screen or that screen has no title.
     */
    override fun getActivityTitle(): String? = super.getActivityTitle() ?: getString(R.string.clubs_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which has injected clubLogic and set the content view. The
        // load starts again on every creation, including after a configuration change.
        subscription = clubLogic.getClubs(appPrefs.cityId)
            .handleThreads()
            .subscribe({ showClubs(it) }, { showClubsError(it) })
    }

    private fun showClubs(clubs: List<Club>) {
        val items = clubs.map { club ->
            val location = if (club.latitude != null && club.longitude != null) "${club.latitude},${club.longitude}" else ""
            ClubListViewModel.Item(club.id, club.title.orEmpty(), location)
        }
        // All clubs go into a single group titled with the clubs string. If the map fragment is
        // not found under its tag, the safe cast yields null and only the list rows are filled.
        val model = ClubListViewModel(listOf(ClubListViewModel.Group(getString(R.string.clubs_title), items)))
        (supportFragmentManager.findFragmentByTag(MAP_COMPONENT) as? ClubsMapFragment)?.setData(model)
        // Rows go into designComponents, the container that getContainerId uses for components
        // that are not pinned. A layout without that view stops here, after the map has got its
        // data.
        val list = findViewById<LinearLayout>(R.id.designComponents) ?: return
        items.forEach { item ->
            val row = layoutInflater.inflate(R.layout.design_simple_list_item, list, false) as TextView
            row.text = item.title
            row.setOnClickListener { onClubClicked(item.id) }
            list.addView(row)
        }
    }

    private fun showClubsError(error: Throwable) {
        val list = findViewById<LinearLayout>(R.id.designComponents) ?: return
        val row = layoutInflater.inflate(R.layout.design_simple_list_item, list, false) as TextView
        // An error adds one more row below any rows already shown, not a dialog.
        row.text = getString(R.string.error_template, error.message)
        list.addView(row)
    }

    private fun onClubClicked(clubId: Long) {
        // Selection mode is read from the launching intent on every click.
        if (intent.getBooleanExtra(EXTRA_SELECTION_MODE, false)) {
            selectClub(clubId)
        } else {
            // Outside selection mode a click only opens the details sheet, and the activity stays
            // open.
            ClubDetailsBottomSheetDialogFragment.newInstance(clubId.toString(), false).show(supportFragmentManager, null)
        }
    }

    /** Returns the club as the result; made the default club first where the caller asked for that. */
    fun selectClub(clubId: Long) {
        // Without the default flag, an Observable of true runs in place of the account update, so
        // both cases share one subscribe path.
        val setDefault = if (intent.getBooleanExtra(EXTRA_SET_AS_DEFAULT, false)) accountLogic.setDefaultClub(clubId) else Observable.just(true)
        // The result is set and the activity finishes only after the update succeeds; on failure
        // an error row is added and the user can pick again.
        subscription = setDefault.handleThreads().subscribe({
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CLUB_ID, clubId))
            finish()
        }, { showClubsError(it) })
    }

    override fun onDestroy() {
        // Unsubscribing before super.onDestroy stops callbacks that would add rows to, or finish,
        // an activity that is already destroyed.
        subscription?.unsubscribe()
        super.onDestroy()
    }
}
