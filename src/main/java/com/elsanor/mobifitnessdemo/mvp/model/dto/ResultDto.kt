/*
 * Models a screen result as exactly one of value, error or cancel, built only through the three
 * factories because the constructor is private.
 */
package com.elsanor.mobifitnessdemo.mvp.model.dto

/** A screen's result: a value, an error, or cancel. */
class ResultDto<out T> private constructor(private val value: T?, val error: Throwable?, val isCancel: Boolean) {

    /**
     * A success that holds null still reports true.
     */
    val isSuccess: Boolean
        get() = !isCancel && error == null

    fun getOrNull(): T? = value

    companion object {
        fun <T> success(value: T): ResultDto<T> = ResultDto(value, null, false)
        fun error(e: Throwable): ResultDto<Nothing> = ResultDto(null, e, false)
        fun cancel(): ResultDto<Nothing> = ResultDto(null, null, true)
    }
}
