/*
 * Builds one salon record in draft, one step at a time. setClub starts with a club, then
 * setService, setStaff and setSlot fill in the remaining fields, and createRecord books it.
 * getSalon, getStaffList, getDates and getSlots supply the choices at each step; getSlots needs a
 * date. getRecords lists the records already made.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.SalonInfo
import com.elsanor.mobifitnessdemo.api.models.SalonRecord
import com.elsanor.mobifitnessdemo.api.models.SalonService
import com.elsanor.mobifitnessdemo.api.models.SalonStaff
import com.elsanor.mobifitnessdemo.domain.model.entity.SalonRecordDraft
import org.joda.time.DateTime
import rx.Observable

interface SalonRecordingLogic {
    fun setClub(clubId: String): Observable<Unit>
    val draft: SalonRecordDraft
    fun getSalon(): Observable<SalonInfo>
    fun setService(service: SalonService)
    fun getStaffList(): Observable<List<SalonStaff>>
    fun getStaff(staffId: String): Observable<SalonStaff>
    fun setStaff(staffId: String): Observable<Unit>
    fun getDates(): Observable<List<DateTime>>
    fun getSlots(date: DateTime): Observable<List<DateTime>>
    fun setSlot(slot: DateTime)
    fun createRecord(): Observable<SalonRecord>
    fun getRecords(): Observable<List<SalonRecord>>
}
