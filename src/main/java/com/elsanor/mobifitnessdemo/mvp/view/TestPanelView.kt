package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.TestPanelViewModel

/**
 * Settings changes arrive as whole models; restart and ETag clearing report back separately.
 */
interface TestPanelView : MvpView {
    /** The API hosts to choose among, by host type. */
    val hosts: Map<String, String>
    fun onDataChanged(data: TestPanelViewModel)
    fun onRestartPrepared()
    fun onETagsClearSuccessful()
}
