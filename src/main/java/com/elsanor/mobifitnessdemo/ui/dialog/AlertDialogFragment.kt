package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/** A message with a button; the button reports to the target fragment, else to the parent one, with the request code. */
class AlertDialogFragment : DialogFragment() {

    interface AlertDialogListener {
        fun onPositiveButtonClicked(requestCode: Int, params: Bundle)
        fun onNegativeButtonClicked(requestCode: Int, params: Bundle)
    }

    class AlertDialogBuilder(private val context: Context) {
        private val args = Bundle()
        private var targetFragment: Fragment? = null
        private var cancelable = true

        fun setTitle(@StringRes titleRes: Int) = apply { args.putString(ARG_TITLE, context.getString(titleRes)) }

        fun setPositiveButtonText(@StringRes textRes: Int) = apply { args.putString(ARG_POSITIVE, context.getString(textRes)) }

        fun setTargetFragment(fragment: Fragment) = apply { targetFragment = fragment }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setRequestCode(requestCode: Int) = apply { args.putInt(ARG_REQUEST_CODE, requestCode) }

        @Suppress("DEPRECATION")
        fun build() = AlertDialogFragment().also { dialog ->
            dialog.arguments = args
            dialog.isCancelable = cancelable
            targetFragment?.let { dialog.setTargetFragment(it, args.getInt(ARG_REQUEST_CODE)) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setPositiveButton(args.getString(ARG_POSITIVE)) { _, _ ->
                listener()?.onPositiveButtonClicked(args.getInt(ARG_REQUEST_CODE), Bundle())
            }
            .create()
    }

    @Suppress("DEPRECATION")
    private fun listener() = (targetFragment ?: parentFragment) as? AlertDialogListener

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_POSITIVE = "arg_positive"
        private const val ARG_REQUEST_CODE = "arg_request_code"
    }
}
