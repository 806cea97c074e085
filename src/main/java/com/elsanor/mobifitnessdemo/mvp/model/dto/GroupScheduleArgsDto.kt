/*
 * Group schedule arguments; EMPTY equals any all-default instance, since data classes compare
 * field by field.
 */
package com.elsanor.mobifitnessdemo.mvp.model.dto

data class GroupScheduleArgsDto(
    val clubId: String = "",
    val instructorId: String = "",
    val instructorTitle: String = "",
    val onlyCommerce: Boolean = false
) {
    companion object {
        val EMPTY = GroupScheduleArgsDto()
    }
}
