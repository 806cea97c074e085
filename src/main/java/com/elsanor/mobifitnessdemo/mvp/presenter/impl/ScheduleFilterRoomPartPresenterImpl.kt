/*
 * Filter row for rooms: with the all-rooms switch on it reports no titles, otherwise the titles of
 * the picked rooms in the model's order; clearing switches all rooms back on.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterRoomPartPresenter

class ScheduleFilterRoomPartPresenterImpl(accountLogic: AccountLogic, editorLogic: ScheduleFilterEditorLogic) :
    ScheduleFilterPartPresenterImpl(accountLogic, editorLogic,
        { model -> if (model.filter.allRooms) emptyList() else model.rooms.filter { it.id in model.filter.roomIds }.map { it.title } },
        { it.setAllRooms(true) }),
    ScheduleFilterRoomPartPresenter
