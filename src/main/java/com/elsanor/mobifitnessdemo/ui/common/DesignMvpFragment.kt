package com.elsanor.mobifitnessdemo.ui.common

import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.AccountSettings
import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.Presenter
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
        @Suppress("UNCHECKED_CAST")
        presenter.attach(this as V)
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onError(e: Throwable) {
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
        view?.let { Snackbar.make(it, titleRes, Snackbar.LENGTH_LONG).show() }
    }
}
