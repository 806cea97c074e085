/*
 * Lets presenter code read the attached view as a property; it is nullable because getView()
 * returns V?.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.Presenter

val <V> Presenter<V>.view: V?
    get() = getView()
