/*
 * Shows the profile as one recycler list whose rows are rebuilt from each ProfileNewViewModel the
 * presenter delivers after loadData. onDataLoaded stores the model and flattens it into rows of
 * (view type, index). The inner adapter uses those rows for its count, view types and layouts,
 * while its view holders read the model through lambdas when they bind. Taps go either to the
 * presenter (deposit, debt) or straight to other screens (edit, barcode, documents, relative
 * settings). The options menu opens the notification settings.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileNewPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ProfileNewView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ProfileNewViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.common.startDesignAccountDepositReplenishment
import com.elsanor.mobifitnessdemo.ui.common.startDesignBarcode
import com.elsanor.mobifitnessdemo.ui.common.startDesignNotificationSettings
import com.elsanor.mobifitnessdemo.ui.common.startDesignPaymentForm
import com.elsanor.mobifitnessdemo.ui.common.startDesignProfileEdit
import com.elsanor.mobifitnessdemo.ui.common.startDesignRelativeSettings
import com.elsanor.mobifitnessdemo.ui.common.startProfileDocuments
import com.elsanor.mobifitnessdemo.ui.widgets.AppProgressBar4
import com.elsanor.mobifitnessdemo.ui.widgets.AppRecyclerView
import com.elsanor.mobifitnessdemo.ui.widgets.adapter.BaseDesignRecyclerAdapter
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.SimpleRecyclerViewHolder
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.profile_new.CustomerInfoViewHolder
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.profile_new.CustomerRelativeItemViewHolder
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.profile_new.DepositItemViewHolder
import com.elsanor.mobifitnessdemo.ui.widgets.viewholder.profile_new.ProfileDebtViewHolder
import com.elsanor.mobifitnessdemo.ui.widgets.phone.PhoneHelper

/** The new profile: the customer's card, the relatives, the deposits and bonuses, and the debt to pay. */
class ProfileNewFragment : DesignMvpFragment<ProfileNewView, ProfileNewPresenter>(), ProfileNewView {

    /**
     * Replaced together with rows in onDataLoaded; the adapter's lambdas read it when a row is
     * bound, so model and rows must come from the same load.
     */
    private var model = ProfileNewViewModel()

    /** The list's rows: the view type and the index in its part of the model. */
    private var rows: List<Pair<Int, Int>> = emptyList()

    override fun getComponentName() = "profile_new"

    override fun getCanvasLayoutId(variant: String) = R.layout.design_simple_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_new_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items other than the notifications one are left to the default handling.
        if (item.itemId != R.id.menu_notifications) return super.onOptionsItemSelected(item)
        activity?.startDesignNotificationSettings()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppRecyclerView>(R.id.simpleRecyclerView).adapter = Adapter()
    }

    override fun onScreenReady() {
        super.onScreenReady()
        presenter.loadData()
    }

    override fun onDataLoaded(data: ProfileNewViewModel) {
        model = data
        // Example: info present, two relatives, one deposit and debt 300 give [(INFO,0),
        // (RELATIVE,0), (RELATIVE,1), (DEPOSIT,0), (DEBT,0)]. With no info and debt 0, only the
        // relative and deposit rows remain. The info row exists only when info is not null, which
        // the model.info!! calls in the adapter rely on.
        rows = listOfNotNull(data.info?.let { TYPE_INFO to 0 }) +
                data.relatives.indices.map { TYPE_RELATIVE to it } +
                data.deposits.indices.map { TYPE_DEPOSIT to it } +
                listOfNotNull((TYPE_DEBT to 0).takeIf { data.debt.toFloat() > 0 })
        view?.findViewById<AppProgressBar4>(R.id.simpleProgressView)?.isVisible = data.isLoading
        view?.findViewById<AppRecyclerView>(R.id.simpleRecyclerView)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Uses the loaded model's money format, so amounts follow the latest load.
     */
    private fun formatMoney(value: Number): String = model.moneyFormat.format(value)

    private fun onDebtClicked() {
        // Does nothing until the customer info is loaded.
        if (model.info == null) return
        if (model.isPaymentEnabled) {
            presenter.selectDebt()
        } else {
            // With payment turned off, the tap only shows the debt amount.
            showSnackbarWithDescription(getString(R.string.debt_title), formatMoney(model.debt))
        }
    }

    override fun navigateToDepositReplenishment(paramId: String) {
        activity?.startDesignAccountDepositReplenishment(paramId)
    }

    override fun navigateToPayment(paramId: String) {
        activity?.let { startDesignPaymentForm(it, paramId) }
    }

    private inner class Adapter : BaseDesignRecyclerAdapter(false, this@ProfileNewFragment) {

        override fun getItemCount() = rows.size

        /**
         * The row's first element picks both the layout in getLayoutId and the view holder in
         * onCreateViewHolder.
         */
        override fun getItemViewType(position: Int) = rows[position].first

        /**
         * rows only ever holds the four TYPE_ values, so the else branch here serves TYPE_DEBT.
         */
        override fun getLayoutId(viewType: Int) = when (viewType) {
            TYPE_INFO -> R.layout.item_profile_customer_info
            TYPE_RELATIVE -> R.layout.item_profile_relative
            TYPE_DEPOSIT -> R.layout.item_profile_deposit
            else -> R.layout.item_profile_debt
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder {
            val view = createDesignView(parent, viewType)
            return when (viewType) {
                TYPE_INFO -> CustomerInfoViewHolder(view, { model.info!! }, PhoneHelper(franchisePrefs.phoneMask.mask)::format,
                    { activity?.startDesignProfileEdit(model.info!!.customerId) },
                    { model.info?.card?.let { activity?.startDesignBarcode(it) } },
                    { activity?.startProfileDocuments(model.info!!.customerId) })
                // it is the adapter position, and rows[it].second turns it into the index in
                // relatives. In the example above, position 2 maps to relatives[1].
                TYPE_RELATIVE -> CustomerRelativeItemViewHolder(view, { model.relatives[rows[it].second] },
                    { activity?.startDesignRelativeSettings(model.relatives[rows[it].second].id) }, ::formatMoney)
                // Same mapping from position to index, into deposits; a tap hands that deposit's
                // id to the presenter.
                TYPE_DEPOSIT -> DepositItemViewHolder(view, { model.deposits[rows[it].second] },
                    { presenter.selectDeposit(model.deposits[rows[it].second].id) }, ::formatMoney)
                else -> ProfileDebtViewHolder(view, { formatMoney(model.debt) }, { model.isPaymentEnabled }, { onDebtClicked() })
            }
        }
    }

    companion object {
        private const val TYPE_INFO = 0
        private const val TYPE_RELATIVE = 1
        private const val TYPE_DEPOSIT = 2
        private const val TYPE_DEBT = 3

        fun newInstance(screenName: String) = ProfileNewFragment().apply { arguments = DesignFragment.getArgBundle(screenName) }
    }
}
