/*
 * Schedule filter presenter contract: observeState streams HeadInfo for a club id and a view uuid,
 * and save or reset act on the filter.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleFilterView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleFilterViewModel
import rx.Observable

interface ScheduleFilterPresenter : Presenter<ScheduleFilterView> {
    fun observeState(clubId: String, viewUuid: String): Observable<ScheduleFilterViewModel.HeadInfo>
    fun save()
    fun reset()
}
