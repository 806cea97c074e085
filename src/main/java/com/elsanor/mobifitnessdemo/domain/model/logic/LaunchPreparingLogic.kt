/*
 * A single Observable step that prepares the launch and emits Unit.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic

import rx.Observable

interface LaunchPreparingLogic {
    fun prepareLaunch(): Observable<Unit>
}
