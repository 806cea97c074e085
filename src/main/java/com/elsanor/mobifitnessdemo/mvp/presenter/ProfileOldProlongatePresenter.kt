/*
 * ProfileOldProlongate form presenter contract: args come by param id, then phone digits, name,
 * card and ISO country code are set one by one, then confirm.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileOldProlongateView

interface ProfileOldProlongatePresenter : Presenter<ProfileOldProlongateView> {
    fun setData(paramId: String)
    fun setPhone(phoneDigits: String)
    fun setName(name: String)
    fun setCard(card: String)
    fun setCountryCode(isoCode: String)
    fun confirm()
}
