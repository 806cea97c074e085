/*
 * Rx helpers for thread switching, in-place BehaviorSubject updates, and retrying on one error
 * class.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * The work runs on the IO scheduler and the results arrive on the Android main thread.
 */
fun <T> Observable<T>.handleThreads(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> BehaviorSubject<T>.update(transform: (T) -> T) = onNext(transform(value))

fun <T> Observable<T>.handleThreads(subscribeOn: Scheduler, observeOn: Scheduler): Observable<T> =
    subscribeOn(subscribeOn).observeOn(observeOn)

/** Subscribes again after an error of that class, after the delay, at most [maxTryCount] times in all. */
fun <T> Observable<T>.retryForError(maxTryCount: Int, tryDelayInMillis: Long, errorClass: Class<out Throwable>): Observable<T> =
    retryWhen { errors ->
        errors.zipWith(Observable.range(1, maxTryCount)) { error, attempt -> error to attempt }
            .flatMap { (error, attempt) ->
                if (errorClass.isInstance(error) && attempt < maxTryCount) {
                    // With maxTryCount 3, the first and second matching errors wait for the delay
                    // and resubscribe, and the third is passed on, so the source runs three times.
                    Observable.timer(tryDelayInMillis, TimeUnit.MILLISECONDS)
                } else {
                    // An error of any other class fails at once, with no retry.
                    Observable.error(error)
                }
            }
    }
