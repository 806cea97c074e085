package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

fun <T> Observable<T>.handleThreads(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> BehaviorSubject<T>.update(transform: (T) -> T) = onNext(transform(value))

fun <T> Observable<T>.handleThreads(subscribeOn: Scheduler, observeOn: Scheduler): Observable<T> =
    subscribeOn(subscribeOn).observeOn(observeOn)
