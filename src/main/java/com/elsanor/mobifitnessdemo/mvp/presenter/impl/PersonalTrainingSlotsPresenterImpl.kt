/*
 * model holds what the view shows, and slots holds the sorted free times of the last load; show
 * stores the model before passing it on. getDates and getSlots both reload the times for the
 * draft's club, service and trainer, then build the day's groups with forDay. selectSlot only
 * marks a time, and commitSlot writes it into the draft.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSlotsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSlotsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel.Slots
import org.joda.time.DateTime

/**
 * The free times of the draft's trainer (or of any trainer of its service): the days that have some, the
 * picked day's times by part of day, and the chosen time, which Select makes the draft's time.
 */
class PersonalTrainingSlotsPresenterImpl(accountLogic: AccountLogic, private val personalTrainingLogic: PersonalTrainingLogic) :
    BaseAppPresenter<PersonalTrainingSlotsView>(accountLogic), PersonalTrainingSlotsPresenter {

    private var model = Slots.EMPTY
    /**
     * Kept sorted, so each day's groups come out in time order.
     */
    private var slots: List<DateTime> = emptyList()

    override fun getDates() {
        val chosen = personalTrainingLogic.getDraft().slot?.dateTime
        // The draft's time is shown as selected at once, so returning to the screen keeps the
        // earlier choice.
        show(model.copy(isDatesLoading = true, selectedSlot = chosen))
        // Opens the day of the earlier choice if it still has free times, otherwise the first such
        // day, or no day when there are no dates.
        loadSlots { dates ->
            val day = chosen?.withTimeAtStartOfDay()?.takeIf { it in dates } ?: dates.firstOrNull()
            show(forDay(model.copy(isDatesLoading = false, noDatesAlert = dates.isEmpty()), day))
        }
    }

    override fun getSlots(day: DateTime) {
        show(model.copy(isSlotsLoading = true, selectedDate = day.withTimeAtStartOfDay()))
        // Reloads all times, not only this day's, so the date list is refreshed as well.
        loadSlots { show(forDay(model.copy(isSlotsLoading = false), day.withTimeAtStartOfDay())) }
    }

    override fun selectSlot(dateTime: DateTime) = show(model.copy(selectedSlot = dateTime, isConfirmAllowed = true))

    override fun commitSlot() {
        val slot = model.selectedSlot ?: return
        personalTrainingLogic.updateDraft { it.copy(slot = PersonalTrainingViewModel.Slot(slot)) }
        view?.onSlotSelected()
    }

    private fun loadSlots(onLoaded: (dates: List<DateTime>) -> Unit) {
        val draft = personalTrainingLogic.getDraft()
        personalTrainingLogic.getSlots(draft.club?.id ?: 0, draft.sku?.id, draft.instructor?.id)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<List<DateTime>>() {
                override fun onNext(o: List<DateTime>) {
                    slots = o.sorted()
                    val dates = slots.map { it.withTimeAtStartOfDay() }.distinct()
                    model = model.copy(dates = dates)
                    onLoaded(dates)
                }

                override fun onError(e: Throwable) {
                    show(model.copy(isDatesLoading = false, isSlotsLoading = false))
                    super.onError(e)
                }
            })
    }

    private fun forDay(model: Slots, day: DateTime?): Slots {
        // A null day matches no slot, which gives empty groups and isNoSlotsAvailable true.
        val daySlots = slots.filter { it.withTimeAtStartOfDay() == day }
        // Hours split as morning 0 to 11, afternoon 12 to 16 and evening from 17, so 16:30 is
        // afternoon and 17:00 is evening. Confirm stays allowed whenever a time is chosen, even
        // one on another day.
        return model.copy(
            selectedDate = day,
            morningSlots = daySlots.filter { it.hourOfDay < 12 },
            afternoonSlots = daySlots.filter { it.hourOfDay in 12..16 },
            eveningSlots = daySlots.filter { it.hourOfDay >= 17 },
            isNoSlotsAvailable = daySlots.isEmpty(),
            isConfirmAllowed = model.selectedSlot != null
        )
    }

    private fun show(model: Slots) {
        this.model = model
        view?.onDataLoaded(model)
    }
}
