/*
 * Shows a relative's permissions as a recycler list of switches. onScreenReady asks the presenter
 * for data by the screen's param id. The presenter answers through onDataLoaded, which swaps in
 * the new view model, hides the progress view and redraws the list. The adapter reads the model
 * field on every call, so replacing the field and notifying the adapter is enough to refresh it.
 * Each row's holder looks up its permission by position and sends switch changes straight to
 * presenter.setPermission.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileRelativeSettingsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileRelativeSettingsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileRelativeSettingsViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.BaseDesignRecyclerAdapter
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.profile_new.CustomerPermissionViewHolder
import com.elsanor.mobifitnessdemo.utils.getParamId

/** A relative's permissions on the customer's account, as switches. */
class ProfileRelativeSettingsFragment : DesignMvpFragment<ProfileRelativeSettingsView, ProfileRelativeSettingsPresenter>(),
    ProfileRelativeSettingsView {

    /**
     * Starts empty, so the adapter reports zero rows until onDataLoaded replaces it. The adapter
     * reads this field each time and holds no list of its own.
     */
    private var model = ProfileRelativeSettingsViewModel()

    override fun getComponentName() = "profile_relative_settings"

    override fun getCanvasLayoutId(variant: String) = R.layout.design_simple_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppRecyclerView>(R.id.simpleRecyclerView).adapter = object : BaseDesignRecyclerAdapter(false, this) {
            override fun getItemCount() = model.permissions.size

            override fun getLayoutId(viewType: Int) = R.layout.item_profile_permission

            // The holder gets a lookup by position rather than an item, so after a reload it sees
            // the current model. The presenter reference in presenter::setPermission is bound when
            // the holder is created.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder =
                CustomerPermissionViewHolder(createDesignView(parent, viewType), { model.permissions[it] }, presenter::setPermission)
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // Without arguments or a param id, the presenter gets an empty string, not null.
        presenter.setData(arguments?.getParamId() ?: "")
    }

    override fun onDataLoaded(data: ProfileRelativeSettingsViewModel) {
        model = data
        // The progress view is hidden only here, so it stays as the layout left it until the first
        // data arrives.
        view?.findViewById<AppProgressBar4>(R.id.simpleProgressView)?.isVisible = false
        view?.findViewById<AppRecyclerView>(R.id.simpleRecyclerView)?.adapter?.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(screenName: String, params: Bundle?) = ProfileRelativeSettingsFragment().apply {
            arguments = DesignFragment.getArgBundle(screenName).apply { params?.let { putAll(it) } }
        }
    }
}
