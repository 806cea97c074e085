/*
 * Single callback that hands the compact pinnable account model to its view.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.AccountShortPinnableViewModel

interface AccountTinyPinnableView : MvpView {
    fun onDataLoaded(data: AccountShortPinnableViewModel)
}
