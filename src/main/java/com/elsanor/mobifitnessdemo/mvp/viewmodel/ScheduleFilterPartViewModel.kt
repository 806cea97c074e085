package com.elsanor.mobifitnessdemo.mvp.viewmodel

/** A filter row: the first picked title, how many are picked, and whether the filter is on. */
data class ScheduleFilterPartViewModel(val title: String = "", val count: Int = 0, val isEnabled: Boolean = false)
