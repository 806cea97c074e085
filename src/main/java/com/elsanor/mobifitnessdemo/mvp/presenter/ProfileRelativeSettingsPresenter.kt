/*
 * Relative settings presenter contract: load args by param id, then allow or deny a permission by
 * list position.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileRelativeSettingsView

interface ProfileRelativeSettingsPresenter : Presenter<ProfileRelativeSettingsView> {
    fun setData(paramId: String)
    fun setPermission(position: Int, allowed: Boolean)
}
