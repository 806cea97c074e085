/*
 * Keeps every text and code of the dialog in its arguments bundle, so the values come back when
 * the fragment is recreated. AlertDialogBuilder resolves string resources with its context, fills
 * that bundle and may also record a target fragment; build puts them all on a new fragment.
 * onCreateDialog reads them back. A click hands the request code and the params bundle to the
 * first listener found among the target fragment, the parent fragment and the activity.
 */
package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/** A message with a positive and an optional negative button; the button is reported to the listener with the dialog's request code. */
class AlertDialogFragment : DesignDialogFragment() {

    /**
     * params is the bundle given to setParams, or an empty one when none was set.
     */
    interface AlertDialogListener {
        fun onPositiveButtonClicked(requestCode: Int, params: Bundle)
        fun onNegativeButtonClicked(requestCode: Int, params: Bundle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Defaults to 0 when setRequestCode was never called.
        val requestCode = args.getInt(ARG_REQUEST_CODE)
        // Without setParams the listener still gets a non-null, empty bundle.
        val params = args.getBundle(ARG_PARAMS) ?: Bundle()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_POSITIVE)) { _, _ -> listener?.onPositiveButtonClicked(requestCode, params) }
            .apply {
                // A negative button is added only when its text was set through
                // setNegativeButtonText.
                args.getString(ARG_NEGATIVE)?.let { setNegativeButton(it) { _, _ -> listener?.onNegativeButtonClicked(requestCode, params) } }
            }
            .create()
    }

    /**
     * Looked up on each click rather than stored, so it still resolves after recreation; when it
     * is null, the click only closes the dialog.
     */
    private val listener: AlertDialogListener?
        get() = targetFragment as? AlertDialogListener ?: parentFragment as? AlertDialogListener ?: activity as? AlertDialogListener

    class AlertDialogBuilder(private val context: Context) {
        private val args = Bundle()
        private var targetFragment: Fragment? = null
        /**
         * Defaults to true, so back presses and outside touches close the dialog unless
         * setCancelable(false) is called.
         */
        private var cancelable = true

        fun setTitle(@StringRes title: Int) = apply { args.putString(ARG_TITLE, context.getString(title)) }

        fun setMessage(message: String) = apply { args.putString(ARG_MESSAGE, message) }

        fun setMessage(@StringRes message: Int) = setMessage(context.getString(message))

        fun setParams(params: Bundle) = apply { args.putBundle(ARG_PARAMS, params) }

        fun setPositiveButtonText(@StringRes text: Int) = apply { args.putString(ARG_POSITIVE, context.getString(text)) }

        fun setNegativeButtonText(@StringRes text: Int) = apply { args.putString(ARG_NEGATIVE, context.getString(text)) }

        fun setTargetFragment(fragment: Fragment) = apply { targetFragment = fragment }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setRequestCode(requestCode: Int) = apply { args.putInt(ARG_REQUEST_CODE, requestCode) }

        fun build() = AlertDialogFragment().also { dialog ->
            dialog.arguments = args
            dialog.isCancelable = cancelable
            // The target gets the request code present in args when build runs, or 0 if none was
            // set.
            targetFragment?.let { dialog.setTargetFragment(it, args.getInt(ARG_REQUEST_CODE)) }
        }
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_POSITIVE = "arg_positive"
        private const val ARG_NEGATIVE = "arg_negative"
        private const val ARG_REQUEST_CODE = "arg_request_code"
        private const val ARG_PARAMS = "arg_params"
    }
}
