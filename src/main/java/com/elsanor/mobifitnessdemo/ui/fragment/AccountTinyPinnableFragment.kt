/*
 * Shows a compact pinned account title in the top pinnable slot. The title starts hidden and is
 * shown or hidden by presenter data. Data loads are started with parameterId in onScreenReady, and
 * again in updateParamId when the id changes while the fragment is resumed. Only the canvas layout
 * is provided here.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.AccountTinyPinnablePresenter
import com.elsanor.mobifitnessdemo.mvp.view.AccountTinyPinnableView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.AccountShortPinnableViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4

class AccountTinyPinnableFragment : DesignMvpFragment<AccountTinyPinnableView, AccountTinyPinnablePresenter>(), AccountTinyPinnableView {
    override val pinnableType: String = "top"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until the first onDataLoaded, so an empty title never flashes.
        requireView().findViewById<AppTextView4>(R.id.accountTinyInfoTitleView).visibility = View.GONE
    }

    override fun onScreenReady() {
        super.onScreenReady()
        presenter.setData(parameterId)
    }

    override fun updateParamId(paramId: String) {
        super.updateParamId(paramId)
        // When the fragment is not resumed, only the base class handles the new id and no load
        // starts here.
        if (isResumed) {
            presenter.setData(parameterId)
        }
    }

    override fun onDataLoaded(data: AccountShortPinnableViewModel) {
        requireView().findViewById<AppTextView4>(R.id.accountTinyInfoTitleView).visibility = if (data.visible) View.VISIBLE else View.GONE
        // The text is filled even when data.visible is false.
        requireView().findViewById<AppTextView4>(R.id.accountTinyInfoTitleView).text = getString(R.string.account_title_template, data.title)
    }

    override fun getComponentName(): String {
        return "local/account_tiny_info"
    }

    override fun getCanvasLayoutId(variant: String): Int {
        return R.layout.component_account_tiny_info_canvas
    }

    companion object {
        /**
         * Entries from the optional bundle overwrite screen arguments that use the same keys.
         */
        fun newInstance(screenName: String, bundle: Bundle? = null): AccountTinyPinnableFragment {
            val fragment = AccountTinyPinnableFragment()
            val argBundle = DesignFragment.getArgBundle(screenName)
            if (bundle != null) {
                argBundle.putAll(bundle)
            }
            fragment.arguments = argBundle
            return fragment
        }
    }
}
