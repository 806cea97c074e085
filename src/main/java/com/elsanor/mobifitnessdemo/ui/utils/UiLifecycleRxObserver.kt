package com.elsanor.mobifitnessdemo.ui.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import rx.Observable
import rx.Subscription

/**
 * Subscribes at once and ends with the owner: at pause where it was made while the owner starts or runs (an
 * activity's onResume), else when the owner (a fragment: its view) is destroyed.
 */
class UiLifecycleRxObserver<T>(
    owner: LifecycleOwner,
    source: Observable<T>,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
) {
    // Subscribed in the constructor, before the observer below is added.
    private val subscription: Subscription = source.subscribe({ onNext(it) }, { onError(it) })

    init {
        // A fragment ends with its view; reading viewLifecycleOwner before the view exists throws.
        val lifecycle = ((owner as? Fragment)?.viewLifecycleOwner ?: owner).lifecycle
        // Made while started or resumed, it ends at the next pause; made earlier, it lasts until
        // destroy.
        val endEvent = if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) Lifecycle.Event.ON_PAUSE else Lifecycle.Event.ON_DESTROY
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == endEvent) {
                    subscription.unsubscribe()
                    // Removed so that a later event of the same kind does not unsubscribe again.
                    lifecycle.removeObserver(this)
                }
            }
        })
    }
}
