package com.elsanor.mobifitnessdemo.mvp

import android.os.Bundle

/**
 * Common presenter interface
 */
interface Presenter<V> {
    /**
     * Attaches the view to the presenter.
     *
     * @param view added view.
     */
    fun attach(view: V)


    /**
     * Called after when payment was completed.
     *
     * @param paymentName name of the payment method.
     */
    fun onPaymentCompleted(paymentName: String)

    /**
     * Called after when payment was canceled.
     *
     * @param paymentName name of the payment method.
     */
    fun onPaymentCanceled(paymentName: String)

    /**
     * Called before the attached view is detached.
     *
     */
    fun onBeforeViewDetached()

    /**
     * Called after the view was attached.
     *
     */
    fun onViewAttached()

    /**
     * Called after the view was detached.
     *
     */
    fun onViewDetached()

    /**
     * Call this method when view should be detached from presenter.
     *
     */
    fun detach()

    /**
     * Called when the presenter is destroyed.
     *
     */
    fun destroy()

    /**
     * Check if a view is attached to the presenter.
     *
     * @return `true` if a view is attached
     */
    fun isViewAttached(): Boolean


    /**
     * @return current view or null
     */
    fun getView(): V?

    /**
     * @return current view or throw error
     */
    fun requireView(): V

    /**
     * Returns the state to keep across view recreation; the base presenter returns an empty
     * bundle.
     */
    fun saveState(): Bundle

    /**
     * Receives the bundle produced by saveState when the view is recreated.
     */
    fun restoreState(savedState: Bundle)

    /**
     * Runs action on view if view is attached, otherwise schedules action to be executed
     * when view will be attached
     */
    fun runViewAction(action: Runnable)


    /**
     * Sends the weight achievement and shows the added points on the view.
     * Does nothing when the user is not logged in.
     */
    fun addPointsForWeightAchievementIfNeeded()
}
