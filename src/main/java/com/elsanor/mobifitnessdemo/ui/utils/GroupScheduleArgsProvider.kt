package com.elsanor.mobifitnessdemo.ui.utils

import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto

/** A host activity that hands the group schedule its arguments. */
interface GroupScheduleArgsProvider {
    /**
     * Nullable: the host may have no arguments to hand on.
     */
    val groupScheduleArgs: GroupScheduleArgsDto?
}
