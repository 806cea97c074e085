/*
 * Keeps the club-details screen state in a BehaviorSubject seeded with an empty model and rebuilds
 * it as club data and default-club changes arrive. loadClub resets the model when the club id
 * changes, then fetches the full club and merges it in together with flags from franchise and
 * customer preferences. setAsDefaultClub and prepareForRecord both act on the id of the model
 * currently held. The view gets models only between onViewAttached and onViewDetached, and a newly
 * attached view at once receives the latest model because the subject replays it.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.FullClub
import com.elsanor.mobifitnessdemo.api.models.NavigationItem
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ClubPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ClubView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ClubDetailsViewModel
import java.util.concurrent.TimeUnit
import rx.Subscription
import rx.subjects.BehaviorSubject

class ClubPresenterImpl(private val franchisePrefs: FranchisePrefs,
                        private val customerProperties: CustomerProperties,
                        private val clubLogic: ClubLogic,
                        private val salonRecordingLogic: SalonRecordingLogic,
                        accountLogic: AccountLogic) :
    BaseAppPresenter<ClubView>(accountLogic), ClubPresenter {

    /**
     * Seeding with EMPTY means value is never null, so loadClub, setAsDefaultClub and
     * prepareForRecord can read value.id before any data has loaded.
     */
    private val modelSubject = BehaviorSubject.create<ClubDetailsViewModel>(ClubDetailsViewModel.EMPTY)
    private var modelSubscription: Subscription? = null

    override fun onViewDetached() {
        super.onViewDetached()
        // Dropping the subscription stops model updates going to a view that has been detached;
        // onViewAttached creates a new one.
        modelSubscription?.unsubscribe()
        modelSubscription = null
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Debouncing by 50 ms means bursts of updates reach the view once, with the last model,
        // for example the reset in loadClub followed quickly by the loaded data.
        modelSubscription = modelSubject.debounce(50, TimeUnit.MILLISECONDS)
            .handleThreads()
            .subscribe {
                view?.onDataLoaded(it)
            }
    }

    override fun loadClub(clubId: String) {
        // The model is reset only when switching to another club, so reloading the same club keeps
        // the current data on screen until the new data arrives.
        if (modelSubject.value.id != clubId) {
            modelSubject.update { ClubDetailsViewModel.EMPTY.copy(id = clubId) }
        }
        // A non-numeric id such as "abc" is requested as club 0.
        clubLogic.getFullClubFromServer(clubId.toLongOrNull() ?: 0)
            .cache()
            .doOnNext {
                updateViewModel(it)
            }
            .handleThreads()
            .subscribe(PresenterRxObserver())
    }

    /**
     * The preference flags are read when the server data arrives, so they reflect the settings at
     * that moment.
     */
    private fun updateViewModel(fullClub: FullClub) {
        val club = fullClub.club
        val isSpa = franchisePrefs.features.isSpa
        val showTrainersData = customerProperties.showTrainersInClubActivity()
        modelSubject.update {
            it.copy(
                id = club.id.toString(),
                fullClub = fullClub,
                isDefault = isDefaultClub(club.id),
                hasSchedule = hasClubSchedule(club.id),
                isSpa = isSpa,
                showTrainers = showTrainersData
            )
        }
    }

    override fun setAsDefaultClub() {
        val value = modelSubject.value
        // Nothing happens if no club id is set or the club is already the default.
        if (!value.id.isBlank() && !value.isDefault) {
            accountLogic.setDefaultClub(value.id.toLong())
                .filter { it == true }
                .doOnNext {
                    modelSubject.update { it.copy(isDefault = true) }
                }
                .handleThreads()
                .subscribe(PresenterRxObserver())
        }
    }

    private fun isDefaultClub(clubId: Long): Boolean = clubId == clubLogic.getDefaultPrefs().id

    /**
     * A non-default club shows a schedule only if all club schedules are allowed, and in every
     * case the franchise navigation must contain a "timetable" item; without that item the result
     * is always false.
     */
    private fun hasClubSchedule(clubId: Long): Boolean =
        (isDefaultClub(clubId) || customerProperties.isAllClubSchedulesAllowed()) &&
                franchisePrefs.findNavigationItemByAction("timetable") != NavigationItem.ITEM_NONE

    override fun prepareForRecord() {
        val clubId = modelSubject.value.id
        // A blank id means there is no club to pass to salon recording.
        if (clubId.isBlank()) {
            return
        }
        salonRecordingLogic.setClub(clubId)
            .handleThreads()
            .doOnNext {
                // The view is told the record is ready only after setClub emits.
                runViewAction {
                    view?.onRecordPrepared()
                }
            }
            .subscribe(PresenterRxObserver())
    }


}
