/*
 * Immutable holder of loyalty state: status titles, level progress, point balances and feature
 * flags. Every property has a default, so the no-argument constructor gives a neutral instance.
 * Data-class copy() produces changed states without mutating one that is already shared.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

data class PointsViewModel(val customerTitle: String = "",
                           val statusTitle: String = "",
                           val loyaltyText: String = "",
                           val level : Int = 0,
                           val levelsCount : Int = 0,
                           val levelProgress: Float = 0f,
                           val pointsBalance: Int = 0,
                           val pointsBalanceTotal: Int = 0,
                           val nextLevelStatusTitle: String = "",
                           val pointsNextLevel: Int = 0,
                           val pointsLeftForNextLevel: Int = 0,
                           val pointsGettingEnabled: Boolean = false,
                           val pointsHistoryEnabled: Boolean = false,
                           val pointsHelpEnabled: Boolean = false,
                           val statusEnabled: Boolean = false,
                           val prizesEnabled: Boolean = false,
                           val onlyAccumulation: Boolean = false) {
    companion object {
        /**
         * Shared all-default instance, with level 0 of levelsCount 0, zero balances and every flag
         * false. Because the class is immutable, this one instance can be reused wherever a blank
         * starting value is needed.
         */
        val EMPTY = PointsViewModel()
    }
}
