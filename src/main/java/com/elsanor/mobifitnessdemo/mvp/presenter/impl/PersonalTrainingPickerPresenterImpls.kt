package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.PersonalTrainingSku
import com.elsanor.mobifitnessdemo.database.Trainer
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingInstructorDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingListPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSkuDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSlotsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingInstructorDetailsView
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSkuDetailsView
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSlotsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel.Instructor
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel.Slots
import org.joda.time.DateTime
import rx.Observable

class PersonalTrainingListPresenterImpl(accountLogic: AccountLogic, private val personalTrainingLogic: PersonalTrainingLogic) :
    BaseAppPresenter<MvpView>(accountLogic), PersonalTrainingListPresenter {

    override fun observeItems(kind: String): Observable<List<Pair<String, String>>> {
        val draft = personalTrainingLogic.getDraft()
        val clubId = draft.club?.id ?: 0
        val items = if (kind == KIND_SKUS) {
            personalTrainingLogic.getSkus(clubId).map { skus -> skus.map { it.id to it.title } }
        } else {
            personalTrainingLogic.getTrainers(clubId, draft.sku?.id).map { trainers -> trainers.map { it.id to it.title } }
        }
        return items.handleThreads()
    }

    companion object {
        const val KIND_SKUS = "personal_training_services"
        const val KIND_INSTRUCTORS = "personal_training_instructors"
    }
}

/** A service of the draft's club; Select makes it the draft's service, and a changed service drops trainer and time. */
class PersonalTrainingSkuDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val personalTrainingLogic: PersonalTrainingLogic,
    private val countryLogic: CountryLogic
) :
    BaseAppPresenter<PersonalTrainingSkuDetailsView>(accountLogic), PersonalTrainingSkuDetailsPresenter {

    private var sku: PersonalTrainingViewModel.Sku? = null

    override fun getData(id: String) {
        val clubId = personalTrainingLogic.getDraft().club?.id ?: 0
        Observable.zip(personalTrainingLogic.getSkus(clubId), countryLogic.getMoneyFormatForClub(clubId.toString())) { skus, format ->
            skus.first { it.id == id }.toViewModel(format)
        }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<PersonalTrainingViewModel.Sku>() {
                override fun onNext(o: PersonalTrainingViewModel.Sku) {
                    sku = o
                    view?.onDataLoaded(o)
                }
            })
    }

    override fun selectSku(id: String) {
        val sku = sku?.takeIf { it.id == id } ?: return
        personalTrainingLogic.updateDraft { if (it.sku?.id == id) it else it.copy(sku = sku, instructor = null, slot = null) }
        view?.onSkuSelected()
    }

    private fun PersonalTrainingSku.toViewModel(moneyFormat: MoneyFormat) =
        PersonalTrainingViewModel.Sku(id, title, moneyFormat.format(price), description)
}

/** A trainer who gives the draft's service; Select makes them the draft's trainer, and a changed trainer drops the time. */
class PersonalTrainingInstructorDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val personalTrainingLogic: PersonalTrainingLogic,
    private val customerProperties: CustomerProperties
) : BaseAppPresenter<PersonalTrainingInstructorDetailsView>(accountLogic), PersonalTrainingInstructorDetailsPresenter {

    private var instructor: Instructor? = null

    override fun setData(id: String) {
        view?.onDataChanged(Instructor.EMPTY.copy(isLoading = true))
        val draft = personalTrainingLogic.getDraft()
        val clubId = draft.club?.id ?: 0
        personalTrainingLogic.getTrainers(clubId, draft.sku?.id)
            .map { trainers -> trainers.first { it.id == id }.toViewModel(clubId) }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<Instructor>() {
                override fun onNext(o: Instructor) {
                    instructor = o
                    view?.onDataChanged(o)
                }

                override fun onError(e: Throwable) {
                    view?.onDataChanged(Instructor.EMPTY)
                    super.onError(e)
                }
            })
    }

    override fun selectTrainer() {
        val instructor = instructor ?: return
        personalTrainingLogic.updateDraft { if (it.instructor?.id == instructor.id) it else it.copy(instructor = instructor, slot = null) }
        view?.onSelected()
    }

    private fun Trainer.toViewModel(clubId: Long) = Instructor(
        id = id,
        clubId = clubId.toString(),
        title = title,
        role = position,
        thumbnail = photo,
        rating = rating,
        commentsCount = commentsCount,
        description = description,
        isSelectAllowed = true,
        isSocialEnabled = customerProperties.isSocialNetworksEnabled,
        socialVk = vkUrl,
        socialFacebook = facebookUrl,
        socialInstagram = instagramUrl,
        socialTwitter = twitterUrl
    )
}

/**
 * The free times of the draft's trainer (or of any trainer of its service): the days that have some, the
 * picked day's times by part of day, and the chosen time, which Select makes the draft's time.
 */
class PersonalTrainingSlotsPresenterImpl(accountLogic: AccountLogic, private val personalTrainingLogic: PersonalTrainingLogic) :
    BaseAppPresenter<PersonalTrainingSlotsView>(accountLogic), PersonalTrainingSlotsPresenter {

    private var model = Slots.EMPTY
    private var slots: List<DateTime> = emptyList()

    override fun getDates() {
        val chosen = personalTrainingLogic.getDraft().slot?.dateTime
        show(model.copy(isDatesLoading = true, selectedSlot = chosen))
        loadSlots { dates ->
            val day = chosen?.withTimeAtStartOfDay()?.takeIf { it in dates } ?: dates.firstOrNull()
            show(forDay(model.copy(isDatesLoading = false, noDatesAlert = dates.isEmpty()), day))
        }
    }

    override fun getSlots(day: DateTime) {
        show(model.copy(isSlotsLoading = true, selectedDate = day.withTimeAtStartOfDay()))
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
        val daySlots = slots.filter { it.withTimeAtStartOfDay() == day }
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
