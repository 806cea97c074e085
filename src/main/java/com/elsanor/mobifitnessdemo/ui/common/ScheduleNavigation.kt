package com.elsanor.mobifitnessdemo.ui.common

import android.app.Activity
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto

// The plain forms of the Activity helpers of Navigation.kt that share their JVM signature.

fun startDesignGroupSchedule(activity: Activity, args: GroupScheduleArgsDto) = activity.startDesignGroupSchedule(args)

fun startDesignScheduleDetails(activity: Activity, sessionId: String, clubId: String) =
    activity.startDesignScheduleDetails(sessionId, clubId)

fun startDesignPersonalTraining(activity: Activity) = activity.startDesignPersonalTraining()

fun startDesignPaymentForm(activity: Activity, paramId: String) = activity.startDesignPaymentForm(paramId)
