/*
 * Shows a modal schedule filter for one club, with a shared save button and a reset menu item.
 * createIntent stores the club id and a fresh random UUID in extras. On each resume the activity
 * subscribes, through UiLifecycleRxObserver, to presenter.observeState for that club id and UUID.
 * Each emitted HeadInfo replaces model and invalidates the options menu, and onPrepareOptionsMenu
 * then reapplies the title and the reset visibility. Save goes to presenter.save(), and when the
 * presenter calls onSaveSuccess the activity returns RESULT_OK and finishes.
 */
package com.elsanor.mobifitnessdemo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleFilterView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpActivity
import com.elsanor.mobifitnessdemo.ui.utils.UiLifecycleRxObserver
import com.elsanor.mobifitnessdemo.utils.putParamId
import com.elsanor.mobifitnessdemo.utils.takeIfNotBlank
import java.util.UUID

class ScheduleFilterActivity : DesignMvpActivity<ScheduleFilterView, ScheduleFilterPresenter>(), ScheduleFilterView {

    companion object {
        private const val PARAM_VIEW_UUID = "param_view_uuuid"
        private const val SAVE_BUTTON_TAG = "save_button"

        fun createIntent(activity: Activity, clubId: String): Intent {
            return Intent(activity, ScheduleFilterActivity::class.java)
                .putExtra("EXTRA_ID", clubId)
                .putExtra(PARAM_VIEW_UUID, UUID.randomUUID().toString())
        }
    }

    private var saveButton: View? = null
    /**
     * Holds a default HeadInfo until the first state arrives, so the title and reset visibility
     * shown before then come from its defaults.
     */
    private var model: ScheduleFilterViewModel.HeadInfo = ScheduleFilterViewModel.HeadInfo()
        private set

    private val argsClubId: String
        get() = intent.getStringExtra("EXTRA_ID") ?: ""

    private val argsUuid: String
        get() = intent.getStringExtra(PARAM_VIEW_UUID) ?: ""

    override fun getActivityTitle(): String? {
        // Title order: the non-blank club title from the latest state, then the base title, then
        // the fixed string resource.
        return model.clubTitle.takeIfNotBlank()
            ?: super.getActivityTitle()
            ?: spellingResHelper.getString(R.string.activity_title_schedule_filter)
    }

    override fun createContentView() {
        super.createContentView()
        sharedViewManager.addView(SAVE_BUTTON_TAG) {
            val view = layoutInflater.inflate(R.layout.component_schedule_filter_save_button_part, it, false)

            // If the inflated layout lacks the button id, saveButton stays null and no click
            // listener is set.
            saveButton = view.findViewById<View>(R.id.scheduleFilterSaveButton)?.apply {
                withPalette(this)
                setOnClickListener { presenter.save() }
            }

            view
        }
    }

    /**
     * Every component receives the same club id, whatever its id.
     */
    override fun getParamsForComponent(id: String) = Bundle().putParamId(argsClubId)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.schedule_filter_activity_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val result = super.onPrepareOptionsMenu(menu)
        // Setting the title here lets each new state, via invalidateOptionsMenu, also update the
        // screen title.
        title = getActivityTitle()
        menu.findItem(R.id.menu_reset)?.let { it.isVisible = model.resetEnabled }
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.menu_reset -> {
                presenter.reset()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // A new observer is created on every resume, and handling of its subscription is left to
        // UiLifecycleRxObserver.
        UiLifecycleRxObserver(
            this,
            presenter.observeState(argsClubId, argsUuid),
            ::onStateChanged,
            ::handleError
        )
    }

    private fun onStateChanged(model: ScheduleFilterViewModel.HeadInfo) {
        this.model = model
        // This triggers onPrepareOptionsMenu, which applies the new title and the new reset
        // visibility.
        invalidateOptionsMenu()
    }

    override fun onSaveSuccess() {
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getNavigationAction(): String {
        return "none"
    }

    override fun getScreenName(): String {
        return "schedule_filter"
    }

    override fun isModal(): Boolean = true
}
