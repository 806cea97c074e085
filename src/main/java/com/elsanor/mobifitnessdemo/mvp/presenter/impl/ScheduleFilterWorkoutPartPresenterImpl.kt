/*
 * Filter row for workouts: with the all-workouts switch on it reports no titles, otherwise the
 * titles of the picked workouts in the model's order; clearing switches all workouts back on.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterWorkoutPartPresenter

class ScheduleFilterWorkoutPartPresenterImpl(accountLogic: AccountLogic, editorLogic: ScheduleFilterEditorLogic) :
    ScheduleFilterPartPresenterImpl(accountLogic, editorLogic,
        { model -> if (model.filter.allWorkouts) emptyList() else model.workouts.filter { it.id in model.filter.workoutIds }.map { it.title } },
        { it.setAllWorkouts(true) }),
    ScheduleFilterWorkoutPartPresenter
