/*
 * Packs an instructor id and a club id into a Bundle under fixed argument keys.
 */
package com.elsanor.mobifitnessdemo.mvp.model.dto

import android.os.Bundle

data class CommentsArgsDto(val instructorId: String, val clubId: String) {
    fun toBundle() = Bundle().apply {
        putString("arg_instructor_id", instructorId)
        putString("arg_club_id", clubId)
    }
}
