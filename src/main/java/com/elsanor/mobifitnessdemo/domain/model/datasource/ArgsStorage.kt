package com.elsanor.mobifitnessdemo.domain.model.datasource

import rx.Observable
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/** Arguments handed from one screen to the next, in memory. */
@Singleton
class ArgsStorage @Inject constructor() {

    private val args = mutableMapOf<String, Any>()

    /** Keeps the args under a new param id. */
    fun putArgs(args: Any): Observable<String> =
        Observable.fromCallable { UUID.randomUUID().toString().also { this.args[it] = args } }

    /** The args of that param id, or [default]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getArgs(paramId: String, default: T): Observable<T> = Observable.fromCallable { args[paramId] as? T ?: default }
}
