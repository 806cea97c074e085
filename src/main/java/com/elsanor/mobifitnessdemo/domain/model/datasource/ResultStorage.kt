package com.elsanor.mobifitnessdemo.domain.model.datasource

import android.os.Handler as MainHandler
import android.os.Looper
import com.elsanor.mobifitnessdemo.mvp.model.dto.ResultDto
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Results of one screen for the screen that opened it, in memory, under a result key. A success or error
 * reaches the key's handler on the main thread; a cancel, which a screen keeps until it has its result, is
 * only handed to a handler that subscribes later.
 */
@Singleton
class ResultStorage @Inject constructor() {

    private val results = mutableMapOf<String, ResultDto<*>>()
    private val handlers = mutableMapOf<String, Handler>()
    private val mainHandler = MainHandler(Looper.getMainLooper())

    @Synchronized
    fun putResult(key: String, result: ResultDto<*>) {
        results[key] = result
        // A cancel is stored but not delivered here; a handler that subscribes later takes it.
        if (!result.isCancel) handlers[key]?.let { deliver(it) }
    }

    @Synchronized
    fun subscribe(handler: Handler) {
        handlers[handler.key] = handler
        // If a result arrived while nobody listened, it is delivered at once.
        deliver(handler)
    }

    @Synchronized
    fun unsubscribe(key: String) {
        handlers.remove(key)
    }

    private fun deliver(handler: Handler) {
        // Removing the result before posting means each result is handed out once.
        val result = results.remove(handler.key) ?: return
        // Posting runs the handler on the main thread after the lock is released.
        mainHandler.post { handler.handleAny(result) }
    }

    /** Takes the results of [key]; [handle] may take any result type, as the screen knows what its key gives. */
    class Handler(val key: String, private val handle: (ResultDto<Nothing>) -> Unit) {
        /**
         * The cast is unchecked; a wrong type fails inside handle, not here.
         */
        @Suppress("UNCHECKED_CAST")
        internal fun handleAny(result: ResultDto<*>) = handle(result as ResultDto<Nothing>)
    }
}
