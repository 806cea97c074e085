package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** A message with yes/no buttons; the answer goes to the parent fragment, else the activity, as [AlertDialogListener]. */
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
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_POSITIVE)) { _, _ -> listener?.onPositiveButtonClicked(requestCode, params) }
            .apply {
                args.getString(ARG_NEGATIVE)?.let { setNegativeButton(it) { _, _ -> listener?.onNegativeButtonClicked(requestCode, params) } }
            }
            .create()
    }

    class AlertDialogBuilder(private val context: Context) {
        private val args = Bundle()

        fun setRequestCode(requestCode: Int) = apply { args.putInt(ARG_REQUEST_CODE, requestCode) }

        fun setMessage(message: String) = apply { args.putString(ARG_MESSAGE, message) }

        fun setPositiveButtonText(@StringRes text: Int) = apply { args.putString(ARG_POSITIVE, context.getString(text)) }

        fun setNegativeButtonText(@StringRes text: Int) = apply { args.putString(ARG_NEGATIVE, context.getString(text)) }

        fun build() = AlertDialogFragment().apply { arguments = args }
    }

    companion object {
        private const val ARG_REQUEST_CODE = "arg_request_code"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_POSITIVE = "arg_positive"
        private const val ARG_NEGATIVE = "arg_negative"
        private const val ARG_PARAMS = "arg_params"
    }
}
