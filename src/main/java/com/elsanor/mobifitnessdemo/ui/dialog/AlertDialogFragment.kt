package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** A message with a positive and a negative button; the answer goes to the parent fragment, else the activity. */
class AlertDialogFragment : DesignDialogFragment() {

    interface AlertDialogListener {
        fun onPositiveButtonClicked(requestCode: Int, params: Bundle)
        fun onNegativeButtonClicked(requestCode: Int, params: Bundle)
    }

    private val listener: AlertDialogListener?
        get() = parentFragment as? AlertDialogListener ?: activity as? AlertDialogListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val requestCode = args.getInt(ARG_REQUEST_CODE)
        val params = args.getBundle(ARG_PARAMS) ?: Bundle()
        return AlertDialog.Builder(requireContext())
            .setMessage(args.getInt(ARG_MESSAGE))
            .setPositiveButton(args.getInt(ARG_POSITIVE)) { _, _ -> listener?.onPositiveButtonClicked(requestCode, params) }
            .setNegativeButton(args.getInt(ARG_NEGATIVE)) { _, _ -> listener?.onNegativeButtonClicked(requestCode, params) }
            .create()
    }

    class AlertDialogBuilder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private val args = Bundle()

        fun setMessage(@StringRes message: Int) = apply { args.putInt(ARG_MESSAGE, message) }

        fun setPositiveButtonText(@StringRes text: Int) = apply { args.putInt(ARG_POSITIVE, text) }

        fun setNegativeButtonText(@StringRes text: Int) = apply { args.putInt(ARG_NEGATIVE, text) }

        fun setParams(params: Bundle) = apply { args.putBundle(ARG_PARAMS, params) }

        fun build() = AlertDialogFragment().also { it.arguments = args }
    }

    companion object {
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_POSITIVE = "arg_positive"
        private const val ARG_NEGATIVE = "arg_negative"
        private const val ARG_PARAMS = "arg_params"
        private const val ARG_REQUEST_CODE = "arg_request_code"
    }
}
