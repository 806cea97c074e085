package com.elsanor.mobifitnessdemo.domain.model.datasource

import rx.Observable
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** Arguments handed from one screen to the next, in memory. */
@Singleton
class ArgsStorage @Inject constructor() {

    /**
     * Entries are never removed here, so every put stays for the life of the process.
     */
    private val args = ConcurrentHashMap<String, Any>()

    /** Keeps the args under a new param id, which the next screen reads them by. */
    fun putArgs(args: Any): Observable<String> = Observable.fromCallable {
        // Each call gets a fresh random key, so earlier args stay reachable by their own id.
        UUID.randomUUID().toString().also { this.args[it] = args }
    }

    /** The args of that param id; [default] where there are none of its type. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getArgs(paramId: String, default: T): Observable<T> = Observable.fromCallable {
        val value = args[paramId]
        // The check uses default's class, so a null default always yields null. A value of a
        // subclass of default's class passes.
        if (value != null && default != null && default!!::class.java.isInstance(value)) value as T else default
    }
}
