package com.elsanor.mobifitnessdemo.ui.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.utils.getParamId
import com.elsanor.mobifitnessdemo.utils.putParamId
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * A component with a presenter: the fragment is the presenter's view while its view exists.
 */
abstract class DesignMvpFragment<V : MvpView, P : Presenter<V>> : DesignFragment(), MvpView {

    @Inject
    lateinit var presenter: P

    /** "top" or "bottom" for a component that stays above or below the screen's list; null for none. */
    open val pinnableType: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attach here and detach in onDestroyView, so the presenter holds the fragment only while
        // its view exists. The presenter itself outlives view recreation until onDestroy.
        @Suppress("UNCHECKED_CAST")
        presenter.attach(this as V)
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Runs once per fragment, after the last detach.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onError(e: Throwable) {
        // With no view there is nowhere to anchor the snackbar, so nothing is shown.
        view?.let { Snackbar.make(it, getString(R.string.error_template, e.message), Snackbar.LENGTH_LONG).show() }
    }

    override fun showSnackbar(titleRes: Int, text: String) {
        view?.let { Snackbar.make(it, getString(titleRes) + "\n" + text, Snackbar.LENGTH_LONG).show() }
    }

    override fun showSnackbarOnPointsAdded(accountSettings: AccountSettings?, pointsAdded: Int, reachedNewStatus: Boolean) {
        view?.let {
            val text = resources.getQuantityString(R.plurals.points_added, pointsAdded, pointsAdded)
            Snackbar.make(it, text, Snackbar.LENGTH_LONG).show()
        }
    }

    fun showSnackbarWithDescription(title: String, description: String) {
        view?.let { Snackbar.make(it, title + "\n" + description, Snackbar.LENGTH_LONG).show() }
    }

    fun showSnackbar(titleRes: Int) {
        view?.let { Snackbar.make(it, getString(titleRes), Snackbar.LENGTH_LONG).show() }
    }

    /** The param id that the component's args are kept under. */
    val parameterId: String
        get() = arguments?.getParamId() ?: ""

    /** Shows the component with the args of another param id. */
    open fun updateParamId(paramId: String) {
        // Other args are kept and only the param id is replaced; a fragment with no arguments gets
        // a new Bundle.
        arguments = (arguments ?: Bundle()).putParamId(paramId)
    }

    /** Opens the payment gate's page; back from it, the presenter asks the server how the payment went. */
    fun performPurchase(url: String, purchaseCase: String?) {
        // A null or blank case leaves the address as it is. Otherwise "pay" with "id=5" becomes
        // "pay?id=5".
        val address = if (purchaseCase.isNullOrBlank()) url else "$url?$purchaseCase"
        startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(address)), REQUEST_PAYMENT_GATE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PAYMENT_GATE) {
            // Any result code, cancel included, makes the presenter check the payment; the
            // returned intent is not read.
            presenter.onPaymentCompleted("paymentGate")
        }
    }

    companion object {
        /**
         * Must differ from any other request code this fragment uses for results.
         */
        const val REQUEST_PAYMENT_GATE = 51
    }
}
