package com.elsanor.mobifitnessdemo.mvp.model.dto

import android.content.Intent

class InstructorDetailsResultDto {
    fun toIntentData() = Intent()
}
