package com.elsanor.mobifitnessdemo.mvp.pinnable

import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import rx.Observable
import rx.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/** Data for a pinned component: its [type] and args. */
data class PinnableInfo(val type: String, val args: Any)

/** Hands pinned-component data to the screen on show: the type, and the param id that its args are kept under. */
@Singleton
class PinnableInfoSender @Inject constructor(private val argsStorage: ArgsStorage) {

    /**
     * A PublishSubject, so only observers subscribed before the emission get the pair; nothing is
     * replayed.
     */
    private val subject = PublishSubject.create<Pair<String, String>>()

    fun put(info: PinnableInfo) {
        // Sends type to param id once storing the args emits the id.
        argsStorage.putArgs(info.args).subscribe { paramId -> subject.onNext(info.type to paramId) }
    }

    fun observe(): Observable<Pair<String, String>> = subject
}
