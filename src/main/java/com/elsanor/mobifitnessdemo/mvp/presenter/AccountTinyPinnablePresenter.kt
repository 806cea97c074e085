/*
 * Presenter contract for the small pinned account line, fed its args by param id.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.AccountTinyPinnableView

interface AccountTinyPinnablePresenter : Presenter<AccountTinyPinnableView> {
    fun setData(paramId: String)
}
