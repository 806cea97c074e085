/*
 * Loads one class session's details together with the club's money format, builds the whole screen
 * model for the picked customer, and runs the booking actions. Each action that changes the
 * booking goes through change(), which marks loading, calls the server and on success reloads the
 * details before its follow-up runs. Local choices such as customer, comment and reminder only
 * rebuild the model from the cached details. setData must come first, as args supplies the session
 * and club for every call.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import android.graphics.Color
import com.elsanor.mobifitnessdemo.api.models.ReserveRequest
import com.elsanor.mobifitnessdemo.api.models.ReserveResult
import com.elsanor.mobifitnessdemo.api.models.ScheduleItemDetails
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.ClubReserveArgsDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.ScheduleItemArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleItemPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleItemView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemDetailsViewModel
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.LocalDateTime
import rx.Observable

/**
 * A class's details and its booking for the customer or the relative picked: a free class is booked here,
 * a paid or club-confirmed one goes on to club booking.
 */
class ScheduleItemPresenterImpl(
    accountLogic: AccountLogic,
    private val scheduleLogic: ScheduleLogic,
    private val argsStorage: ArgsStorage,
    private val schedulePrefs: SchedulePrefs,
    private val countryLogic: CountryLogic
) : BaseAppPresenter<ScheduleItemView>(accountLogic), ScheduleItemPresenter {

    /**
     * Default until setData; the session and club of every request come from here.
     */
    private var args = ScheduleItemArgsDto()
    /**
     * Null until the first load succeeds; while null, reserve does nothing and local choices do
     * not redraw.
     */
    private var details: ScheduleItemDetails? = null
    /**
     * The last shown model; loading and error states are copies of it, so earlier data stays in
     * the model.
     */
    private var model = ScheduleItemDetailsViewModel()
    /**
     * Empty means no relative is chosen; request() and the club arguments then send null.
     */
    private var selectedCustomerId = ""
    private var comment = ""
    /**
     * Replaced on each load by the club's format and used for priceText.
     */
    private var moneyFormat = MoneyFormat()

    override fun setData(args: ScheduleItemArgsDto) {
        this.args = args
        load()
    }

    private fun load(then: () -> Unit = {}) {
        show(model.copy(isLoading = true, hasError = false))
        // The format is fetched after the details and stored as a side effect, so toViewModel in
        // onNext already prices with it.
        scheduleLogic.getScheduleItemDetails(args.sessionId)
            .flatMap { itemDetails -> countryLogic.getMoneyFormatForClub(args.clubId).map { moneyFormat = it; itemDetails } }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<ScheduleItemDetails>() {
                override fun onNext(o: ScheduleItemDetails) {
                    details = o
                    show(o.toViewModel())
                    // The follow-up runs only after a successful reload; when the reload fails it
                    // is not run.
                    then()
                }

                override fun onError(e: Throwable) {
                    // The error is kept in the model for the view instead of going to the base
                    // observer.
                    show(model.copy(isLoading = false, hasError = true, error = e))
                }
            })
    }

    private fun show(model: ScheduleItemDetailsViewModel) {
        this.model = model
        runViewAction { view?.onDataLoaded(model) }
    }

    /** Runs the booking call, then loads the class again and goes on with [then]. */
    private fun change(call: Observable<ReserveResult>, then: () -> Unit = {}) {
        // Loading is set over the current data while the call runs.
        show(model.copy(isLoading = true))
        call.handleThreads().subscribe(object : PresenterRxObserver<ReserveResult>() {
            override fun onNext(o: ReserveResult) {
                // Any ReserveResult counts as success; its content is not read.
                load(then)
            }

            override fun onError(e: Throwable) {
                // Loading ends with the old data kept, then the base observer handles the error.
                show(model.copy(isLoading = false))
                super.onError(e)
            }
        })
    }

    /**
     * A blank id becomes null: " " gives null, "42" stays "42".
     */
    private fun request() = ReserveRequest(selectedCustomerId.ifBlank { null }, comment)

    override fun selectCustomer(customerId: String) {
        selectedCustomerId = customerId
        details?.let { show(it.toViewModel()) }
    }

    override fun setComment(comment: String) {
        this.comment = comment
    }

    override fun reserve() {
        val item = details ?: return
        // A club-type booking stores its arguments and hands the returned key to the next screen
        // instead of booking here.
        if (item.reserveType == "club") {
            argsStorage.putArgs(ClubReserveArgsDto(args.sessionId, selectedCustomerId.ifBlank { null }, comment, args.clubId))
                .handleThreads()
                .subscribe(object : PresenterRxObserver<String>() {
                    override fun onNext(o: String) {
                        view?.navigateToReserve(o)
                    }
                })
        } else {
            // After booking and a successful reload, the view moves to the user's schedule.
            change(scheduleLogic.reserve(args.sessionId, request())) { view?.navigateToUserSchedule() }
        }
    }

    override fun cancelReserve(progressMessageRes: Int) =
        change(scheduleLogic.cancelReserve(args.sessionId, request())) { view?.onReserveCanceled() }

    override fun addToWaitingList() = change(scheduleLogic.setWaitingListRecord(args.sessionId, request(), true))

    override fun removeFromWaitingList() = change(scheduleLogic.setWaitingListRecord(args.sessionId, request(), false))

    override fun updateReminder(enabled: Boolean, notify: Boolean) {
        // The reminder is stored as true only when both flags are true, otherwise as false.
        schedulePrefs.setPreEntryReminder(args.sessionId, enabled && notify)
        details?.let { show(it.toViewModel()) }
    }

    override fun toggleUserSchedule() {
        // The new state is the opposite of what the last shown model says.
        val added = !model.data.isFavorite
        scheduleLogic.setInUserSchedule(args.sessionId, added)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<ReserveResult>() {
                override fun onNext(o: ReserveResult) {
                    // The view hears of the change only after the details have been reloaded.
                    load { view?.changeUserScheduleStateSuccessful(added) }
                }

                override fun onError(e: Throwable) {
                    // Errors go to the view's own callback, not to the base observer.
                    view?.onUserScheduleUpdateFailed()
                }
            })
    }

    private fun ScheduleItemDetails.toViewModel(): ScheduleItemDetailsViewModel {
        val start = item.startTime
        val now = DateTime.now()
        // With no selected id or one not in the list, customer is null, so reserved and waiting
        // are false.
        val customer = customers.firstOrNull { it.id == selectedCustomerId }
        val reserved = customer?.reserved == true
        val waiting = customer?.waiting == true
        // A class starting exactly now already counts as ended.
        val ended = !start.isAfter(now)
        // The opening time is kept only for a class not yet ended whose booking opens later; e.g.
        // opening at 18:00 is kept at 17:00 and dropped at 19:00.
        val opensAt = reserveOpensAt?.let { LocalDateTime.parse(it).toDateTime() }?.takeIf { !ended && it.isAfter(now) }
        // places of 0 means no limit, so such a class is never full; places 10 with freePlaces 0
        // is full.
        val full = item.places > 0 && item.freePlaces <= 0
        // Cancelling is allowed until cancellationHours before start; e.g. start 18:00 with 3
        // hours allows it at 14:59 but not at 15:00.
        val canCancel = start.minusHours(cancellationHours).isAfter(now)
        return ScheduleItemDetailsViewModel(
            isEmpty = false,
            data = ScheduleItemDetailsViewModel.Data(
                workoutColor = if (color.isBlank()) Color.GRAY else Color.parseColor(color),
                workoutTitle = item.workoutTitle,
                isNew = isNew,
                startTime = start,
                duration = item.duration,
                roomTitle = item.roomTitle,
                level = level,
                age = age,
                hasQuickInfoBlock = true,
                realDateTimeInterval = Interval(start, start.plusMinutes(item.duration)),
                clubTitle = clubTitle,
                clubAddress = clubAddress,
                changes = change?.let {
                    // The trainers are split from a comma-and-space joined string, with blank
                    // parts dropped.
                    ScheduleItemDetailsViewModel.Changes(
                        true, it.title, it.type, it.workoutTitle, start,
                        item.trainerTitles.split(", ").filter { title -> title.isNotBlank() }, it.note
                    )
                } ?: ScheduleItemDetailsViewModel.Changes(),
                labels = labels?.let { ScheduleItemDetailsViewModel.Labels(it.popular, it.commercial, it.reserveOnly, it.freeTrial) },
                hasReserveBlock = !ended,
                priceText = if (item.price > 0) moneyFormat.format(item.price) else "",
                hookMessage = hookMessage,
                hasCapacity = item.places > 0,
                capacity = item.places,
                capacityLeft = item.freePlaces,
                waitingRecord = ScheduleItemDetailsViewModel.WaitingRecord(
                    waitingListEnabled && !ended && !reserved && (full || waiting), waiting
                ),
                reservedState = if (reserved) ScheduleItemDetailsViewModel.ReservedState(canCancel, !canCancel, cancellationHours) else null,
                preEntryLaterState = if (opensAt != null && !reserved) {
                    // The reminder flag is read back from prefs, so updateReminder shows its
                    // change after rebuilding.
                    ScheduleItemDetailsViewModel.PreEntryLaterState(schedulePrefs.hasPreEntryReminder(args.sessionId), opensAt)
                } else null,
                preEntryRunningState = if (!ended && opensAt == null && !reserved) {
                    // Booking is open only when the class is not full and the customer is not
                    // waiting; the comment typed so far is carried back into the view.
                    ScheduleItemDetailsViewModel.PreEntryRunningState(!full && !waiting, false, false, !full, comment)
                } else null,
                schedulePreEntryEnded = if (ended) start else null,
                customers = customers.map {
                    // The picked state is passed as false for every customer; selection travels
                    // separately in selectedCustomerId.
                    ScheduleItemDetailsViewModel.CustomerInfo(it.id, it.title, it.subtitle, it.isDefault, it.reserved, false)
                },
                selectedCustomerId = selectedCustomerId,
                hasActionsBlock = true,
                canAddToCalendar = !ended,
                canEditFavorites = accountLogic.isLoggedIn(),
                isFavorite = isFavorite,
                hasInstructorsBlock = trainers.isNotEmpty(),
                instructors = trainers.map { ScheduleItemDetailsViewModel.Instructor(it.id, it.title, it.photo) },
                hasGroupTitleBlock = groupTitle.isNotBlank(),
                groupTitle = groupTitle,
                hasDescriptionBlock = description.isNotBlank(),
                description = description,
                hasVideoBlock = videoUrl.isNotBlank(),
                videoUrl = videoUrl,
                videoPreviewUrl = videoPreviewUrl
            )
        )
    }
}
