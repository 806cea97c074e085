/*
 * SMS confirmation presenter contract: load for a phone, send a code, and note Telegram bot
 * navigation.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ConfirmSmsView

interface ConfirmSmsPresenter : Presenter<ConfirmSmsView> {
    fun loadData(phone: String)
    fun sendCode(code: String)
    fun onTelegramBotNavigated()
}
