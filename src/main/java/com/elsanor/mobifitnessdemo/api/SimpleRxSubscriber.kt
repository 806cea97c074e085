package com.elsanor.mobifitnessdemo.api

import com.elsanor.mobifitnessdemo.utils.LogHelper
import rx.Subscriber

/** A subscriber that only logs errors; subclasses take the values they need. */
open class SimpleRxSubscriber<T> : Subscriber<T>() {

    /**
     * No-op defaults, so a subclass overrides only the callbacks it needs.
     */
    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        // Logged, not rethrown; a subclass overriding onError replaces this logging.
        LogHelper.printStackTrace(e)
    }

    override fun onNext(t: T) {}
}
