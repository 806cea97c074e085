/*
 * Moves instructor details arguments to and from a Bundle, using the same three private keys both
 * ways, so toBundle output rebuilds an equal object.
 */
package com.elsanor.mobifitnessdemo.mvp.model.dto

import android.os.Bundle

data class InstructorDetailsArgsDto(val clubId: String = "", val instructorId: String = "", val isSelectAction: Boolean = false) {

    /**
     * A null Bundle or a missing key gives empty ids and false for the select flag.
     */
    constructor(arguments: Bundle?) : this(
        arguments?.getString(ARG_CLUB_ID).orEmpty(),
        arguments?.getString(ARG_INSTRUCTOR_ID).orEmpty(),
        arguments?.getBoolean(ARG_SELECT_ACTION) ?: false
    )

    fun toBundle() = Bundle().apply {
        putString(ARG_CLUB_ID, clubId)
        putString(ARG_INSTRUCTOR_ID, instructorId)
        putBoolean(ARG_SELECT_ACTION, isSelectAction)
    }

    companion object {
        private const val ARG_CLUB_ID = "arg_club_id"
        private const val ARG_INSTRUCTOR_ID = "arg_instructor_id"
        private const val ARG_SELECT_ACTION = "arg_select_action"
    }
}
