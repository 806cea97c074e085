package com.elsanor.mobifitnessdemo.mvp.model.dto

import android.os.Bundle

/** The class whose details are shown, as startDesignScheduleDetails puts it. */
data class ScheduleItemArgsDto(val sessionId: String = "", val clubId: String = "") {

    /**
     * A null bundle or a missing key gives an empty id.
     */
    constructor(arguments: Bundle?) : this(
        arguments?.getString("arg_session_id").orEmpty(),
        arguments?.getString("arg_club_id").orEmpty()
    )
}
