/*
 * Loads the franchise's settings and its design as two separate calls.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.FranchiseDesign
import com.elsanor.mobifitnessdemo.api.models.FranchiseSettings
import rx.Observable

interface FranchiseLogic {
    fun loadSettings(): Observable<FranchiseSettings>
    fun loadDesign(): Observable<FranchiseDesign>
}
