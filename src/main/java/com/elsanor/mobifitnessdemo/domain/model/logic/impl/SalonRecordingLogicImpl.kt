/*
 * Each setter clears the choices that depend on the one it changes: a new service drops the
 * specialist and the slot, and a new specialist drops the slot. The draft's club id is sent to the
 * server as a number.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.SalonInfo
import com.elsanor.mobifitnessdemo.api.models.SalonRecord
import com.elsanor.mobifitnessdemo.api.models.SalonRecordRequest
import com.elsanor.mobifitnessdemo.api.models.SalonService
import com.elsanor.mobifitnessdemo.api.models.SalonStaff
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.entity.SalonRecordDraft
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import org.joda.time.DateTime
import org.joda.time.LocalDate
import rx.Observable
import javax.inject.Inject
import javax.inject.Singleton

/** The salon booking being put together: the club first, then service, specialist and time; the server makes the record. */
@Singleton
class SalonRecordingLogicImpl @Inject constructor(private val api: ServerApi) : SalonRecordingLogic {

    override var draft = SalonRecordDraft()
        private set

    /**
     * Resets the whole draft only when the club is different, and only on subscription.
     */
    override fun setClub(clubId: String): Observable<Unit> = Observable.fromCallable {
        if (draft.clubId != clubId) draft = SalonRecordDraft(clubId)
    }

    override fun getSalon(): Observable<SalonInfo> = api.getSalon(clubIdNumber())

    override fun setService(service: SalonService) {
        // Choosing the same service again keeps the staff and the slot.
        if (draft.service != service) draft = draft.copy(service = service, staff = null, slot = null)
    }

    override fun getStaffList(): Observable<List<SalonStaff>> =
        draft.service?.let { api.getSalonServiceStaff(it.id) } ?: Observable.just(emptyList())

    override fun getStaff(staffId: String): Observable<SalonStaff> = api.getSalonStaff(staffId)

    /**
     * The staff is fetched first, and the draft changes only after the fetch succeeds; the same
     * staff id keeps the slot.
     */
    override fun setStaff(staffId: String): Observable<Unit> = api.getSalonStaff(staffId).map {
        if (draft.staff?.id != staffId) draft = draft.copy(staff = it, slot = null)
    }

    override fun getDates(): Observable<List<DateTime>> {
        // Without staff or a service the list is empty and no call is made.
        val staff = draft.staff ?: return Observable.just(emptyList())
        val service = draft.service ?: return Observable.just(emptyList())
        // Each date string becomes the start of that day in the default zone.
        return api.getSalonDates(staff.id, service.id).map { dates -> dates.map { LocalDate.parse(it).toDateTimeAtStartOfDay() } }
    }

    override fun getSlots(date: DateTime): Observable<List<DateTime>> {
        val staff = draft.staff ?: return Observable.just(emptyList())
        val service = draft.service ?: return Observable.just(emptyList())
        // The day goes to the server as yyyy-MM-dd, and the slots come back parsed as DateTime.
        return api.getSalonSlots(staff.id, service.id, date.toString(DATE_FORMAT)).map { slots -> slots.map { DateTime.parse(it) } }
    }

    override fun setSlot(slot: DateTime) {
        draft = draft.copy(slot = slot)
    }

    override fun createRecord(): Observable<SalonRecord> {
        val request = SalonRecordRequest(
            clubIdNumber(),
            draft.service?.id.orEmpty(),
            draft.staff?.id.orEmpty(),
            draft.slot?.toString(TIME_FORMAT).orEmpty()
        )
        // On success only the slot is cleared, so another booking with the same club, service and
        // staff needs just a new time.
        return api.createSalonRecord(request).doOnNext { draft = draft.copy(slot = null) }
    }

    override fun getRecords(): Observable<List<SalonRecord>> = api.getSalonRecords(clubIdNumber())

    /**
     * A club id that is null or not a number becomes 0; "42" becomes 42.
     */
    private fun clubIdNumber() = draft.clubId?.toLongOrNull() ?: 0

    companion object {
        private const val DATE_FORMAT = "yyyy-MM-dd"
        private const val TIME_FORMAT = "yyyy-MM-dd'T'HH:mm"
    }
}
