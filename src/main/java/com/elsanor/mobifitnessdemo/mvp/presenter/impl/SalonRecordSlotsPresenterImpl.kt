/*
 * Shows the bookable days and the free times of the chosen day in three groups split at 12:00 and
 * 17:00, and keeps the picked time until it is confirmed into the draft. model is the single
 * state: every change goes through show(), which stores the copy and redraws, so later steps copy
 * from the latest state. getDates picks a day and calls setDate, which loads that day's slots;
 * replies for a day no longer selected are dropped.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordSlotsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.SalonRecordSlotsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel
import org.joda.time.DateTime

/** The days and free times of the draft's specialist and service; the confirmed time goes into the draft. */
class SalonRecordSlotsPresenterImpl(
    accountLogic: AccountLogic,
    private val salonRecordingLogic: SalonRecordingLogic
) : BaseAppPresenter<SalonRecordSlotsView>(accountLogic), SalonRecordSlotsPresenter {

    /**
     * Replaced by every show(); replies copy from it as it is when they arrive, not as it was when
     * the request started.
     */
    private var model = SalonRecordViewModel.Slots()

    private fun show(model: SalonRecordViewModel.Slots) {
        this.model = model
        view?.onDataLoaded(model)
    }

    override fun getDates() {
        // Loading is shown over the current days while the new list is fetched.
        show(model.copy(isLoading = true))
        salonRecordingLogic.getDates()
            .handleThreads()
            .subscribe(object : PresenterRxObserver<List<DateTime>>() {
                override fun onNext(o: List<DateTime>) {
                    // The draft's slot day is reused when it is still offered, otherwise the first
                    // day. E.g. a draft slot on the 14th at 15:30 with days [13th, 14th] selects
                    // the 14th; with [15th] it selects the 15th; with no days it is null.
                    val date = salonRecordingLogic.draft.slot?.withTimeAtStartOfDay()?.takeIf { it in o } ?: o.firstOrNull()
                    // isLoading stays true when a day was found, because setDate is about to load
                    // its slots; with no days, loading ends here.
                    show(model.copy(items = o, selectedDate = date, isLoading = date != null))
                    date?.let { setDate(it) }
                }
            })
    }

    override fun setDate(date: DateTime) {
        show(model.copy(selectedDate = date, isLoading = true))
        salonRecordingLogic.getSlots(date)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<List<DateTime>>() {
                override fun onNext(o: List<DateTime>) {
                    // A reply for a day the user has since left is discarded, so a slow earlier
                    // request cannot overwrite the current day's slots.
                    if (date != model.selectedDate) return
                    // A time picked on screen wins over the draft's; either is kept only if it is
                    // among this day's slots, otherwise the selection becomes null.
                    val selected = model.selectedSlot ?: salonRecordingLogic.draft.slot
                    // Hours below 12 are morning, 12 to 16 afternoon, 17 and later evening; e.g.
                    // 11:45 is morning, 12:00 and 16:59 afternoon, 17:00 evening.
                    show(model.copy(
                        morningSlots = o.filter { it.hourOfDay < AFTERNOON_HOUR },
                        afternoonSlots = o.filter { it.hourOfDay in AFTERNOON_HOUR until EVENING_HOUR },
                        eveningSlots = o.filter { it.hourOfDay >= EVENING_HOUR },
                        selectedSlot = selected?.takeIf { it in o },
                        isLoading = false
                    ))
                }
            })
    }

    override fun setSlot(slot: DateTime) {
        // Only the screen state changes here; the draft is left as it was.
        show(model.copy(selectedSlot = slot))
    }

    override fun confirmSlot() {
        // Without a picked time, nothing happens.
        val slot = model.selectedSlot ?: return
        // The draft's slot is changed only here, on confirmation.
        salonRecordingLogic.setSlot(slot)
        view?.onSlotSelected()
    }

    companion object {
        private const val AFTERNOON_HOUR = 12
        private const val EVENING_HOUR = 17
    }
}
