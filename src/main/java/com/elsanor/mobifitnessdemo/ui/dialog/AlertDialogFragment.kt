package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf

/** A message with an OK button. */
class AlertDialogFragment : DesignDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(ARG_MESSAGE))
            .setPositiveButton(android.R.string.ok, null)
            .create()

    class AlertDialogBuilder(private val context: Context) {
        private var message: String? = null

        fun setMessage(@StringRes messageRes: Int): AlertDialogBuilder = apply { message = context.getString(messageRes) }

        fun build(): AlertDialogFragment = AlertDialogFragment().apply { arguments = bundleOf(ARG_MESSAGE to message) }
    }

    companion object {
        private const val ARG_MESSAGE = "arg_message"
    }
}
