/*
 * Filter row for trainers: with the all-trainers switch on it reports no titles, otherwise the
 * titles of the picked trainers in the model's order; clearing switches all trainers back on.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterInstructorPartPresenter

class ScheduleFilterInstructorPartPresenterImpl(accountLogic: AccountLogic, editorLogic: ScheduleFilterEditorLogic) :
    ScheduleFilterPartPresenterImpl(accountLogic, editorLogic,
        { model -> if (model.filter.allTrainers) emptyList() else model.trainers.filter { it.id in model.filter.trainerIds }.map { it.title } },
        { it.setAllTrainers(true) }),
    ScheduleFilterInstructorPartPresenter
