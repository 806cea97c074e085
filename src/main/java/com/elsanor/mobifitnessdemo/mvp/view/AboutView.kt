/*
 * Lets a presenter ask the About screen to open its test panel.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView

interface AboutView : MvpView {
    fun showTestPanel()
}
