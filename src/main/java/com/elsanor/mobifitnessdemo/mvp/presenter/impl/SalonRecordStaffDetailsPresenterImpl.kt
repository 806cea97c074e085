/*
 * Loads a specialist by the id the view supplies and shows their profile, then prepares the
 * booking by setting the club in SalonRecordingLogic before telling the view. The loaded staff is
 * cached so prepareForRecord can fall back to the specialist's own clubId when the view gives no
 * club.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.SalonStaff
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordStaffDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.SalonRecordStuffDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel

class SalonRecordStaffDetailsPresenterImpl(
    accountLogic: AccountLogic,
    private val salonRecordingLogic: SalonRecordingLogic
) : BaseAppPresenter<SalonRecordStuffDetailsView>(accountLogic), SalonRecordStaffDetailsPresenter {

    /**
     * Null until getData's response arrives.
     */
    private var staff: SalonStaff? = null

    override fun getData() {
        // With no view or no id, an empty id is sent to getStaff.
        val staffId = view?.getStaffId().orEmpty()
        salonRecordingLogic.getStaff(staffId)
            .handleThreads()
            .subscribe(object : PresenterRxObserver<SalonStaff>() {
                override fun onNext(o: SalonStaff) {
                    staff = o
                    view?.onDataLoaded(o.toStuff())
                }
            })
    }

    override fun select() {
        view?.onSelected()
    }

    /** Makes the specialist's club the club of the booking; the club of the arguments, else the specialist's own. */
    override fun prepareForRecord() {
        // When no club comes from either source, the method returns and onRecordPrepared is not
        // called.
        val clubId = view?.getClubId() ?: staff?.clubId?.toString() ?: return
        salonRecordingLogic.setClub(clubId)
            .handleThreads()
            .doOnNext {
                // onRecordPrepared waits for setClub to emit, so the step that follows works
                // against the new club.
                runViewAction {
                    view?.onRecordPrepared()
                }
            }
            .subscribe(PresenterRxObserver())
    }

    /**
     * Maps the API model to the view's profile; a null description becomes an empty string.
     */
    private fun SalonStaff.toStuff() = SalonRecordViewModel.Stuff(
        images = photos,
        name = name,
        position = position,
        description = description.orEmpty(),
        rating = rating,
        commentsCount = commentsCount,
        socialVk = vkUrl,
        socialFb = facebookUrl,
        socialInstagram = instagramUrl
    )
}
