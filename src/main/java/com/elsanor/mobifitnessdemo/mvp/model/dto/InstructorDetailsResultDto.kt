/*
 * Returns a picked instructor id as an Intent extra under a public key the receiver reads.
 */
package com.elsanor.mobifitnessdemo.mvp.model.dto

import android.content.Intent

data class InstructorDetailsResultDto(val instructorId: String = "") {
    fun toIntentData() = Intent().putExtra(EXTRA_INSTRUCTOR_ID, instructorId)

    companion object {
        const val EXTRA_INSTRUCTOR_ID = "extra_instructor_id"
    }
}
