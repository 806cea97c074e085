/*
 * Binds one permission row to a switch and reports only real changes of its checked state through
 * onCheckedChanged, together with the row position.
 */
package com.elsanor.mobifitnessdemo.ui.widgets.viewholder.profile_new

import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileRelativeSettingsViewModel
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder

class CustomerPermissionViewHolder(
        view: View,
        private val dataProvider: (position: Int) -> ProfileRelativeSettingsViewModel.Permission,
        private val onCheckedChanged: (position: Int, newValue: Boolean) -> Unit
) : SimpleRecyclerViewHolder(view) {

    private val permissionSwitch = view.findViewById<SwitchCompat>(R.id.permissionSwitch)

    init {
        // This listener also fires when applyData sets isChecked during binding. Comparing against
        // the model's allowed value filters that out, because the bound value always equals
        // allowed; only a toggle that differs from the model is reported.
        permissionSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != dataProvider(dataPosition).allowed) {
                onCheckedChanged(dataPosition, isChecked)
            }
        }
    }

    override fun applyData(position: Int) {
        super.applyData(position)
        val dataItem = dataProvider(position)
        permissionSwitch.text = dataItem.title
        permissionSwitch.isEnabled = dataItem.enabled
        // Set last so that title and enabled state are already in place when the listener reacts.
        permissionSwitch.isChecked = dataItem.allowed
    }
}
