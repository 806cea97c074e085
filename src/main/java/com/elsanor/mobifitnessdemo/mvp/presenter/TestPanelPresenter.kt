/*
 * Test panel presenter contract: load, toggle test mode, reset the etags or all data, and set the
 * host type.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.TestPanelView

interface TestPanelPresenter : Presenter<TestPanelView> {
    fun loadData()
    fun testModeSet(checked: Boolean)
    fun resetEtags()
    fun resetAllData()
    fun setHostType(hostType: String)
}
