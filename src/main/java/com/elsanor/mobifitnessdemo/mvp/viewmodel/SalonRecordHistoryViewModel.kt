/*
 * Immutable state that keeps past and upcoming records in separate Item lists, plus a loading flag
 * and an optional MoneyFormat. Callers derive updated states with copy().
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import org.joda.time.DateTime

data class SalonRecordHistoryViewModel(
        val isLoading: Boolean = false,
        val displayPastFirst: Boolean = false,
        val itemsPast: List<Item> = emptyList(),
        val itemsUpcoming: List<Item> = emptyList(),
        val moneyFormat: MoneyFormat? = null) {

    /**
     * Each record carries its own start time and price. rescheduleEnabled stays false unless the
     * caller sets it.
     */
    data class Item(val id: String,
                    val staffName: String,
                    val services: List<String>,
                    val price: Float,
                    val duration: Int,
                    val start: DateTime,
                    val rescheduleEnabled: Boolean = false)
}
