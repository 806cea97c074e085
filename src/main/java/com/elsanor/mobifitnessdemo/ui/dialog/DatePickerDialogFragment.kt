/*
 * Builds a platform DatePickerDialog from the arguments that newInstance stores. The month is
 * converted in both directions between the 1-based value callers use and the 0-based value the
 * picker uses. The picked date goes to the first listener found, with the dialog id as its request
 * code. If no candidate implements OnFragmentListener, the pick is dropped.
 */
package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import org.joda.time.DateTime

/**
 * Picks a date; months are counted from 1, as Joda-Time counts them. The result goes to the activity, then
 * the parent fragment, then the target fragment.
 */
class DatePickerDialogFragment : DesignDialogFragment() {

    interface OnFragmentListener {
        fun onDatePickerResult(requestCode: Int, year: Int, month: Int, day: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Example: newInstance with month 3 opens the picker on its month 2; picking that month
        // calls back with 2, which becomes 3 again for the listener.
        val dialog = DatePickerDialog(requireContext(), { _, year, month, day ->
            val listener = activity as? OnFragmentListener
                ?: parentFragment as? OnFragmentListener
                ?: targetFragment as? OnFragmentListener
            listener?.onDatePickerResult(args.getInt(PARAM_DIALOG_ID), year, month + 1, day)
        }, args.getInt(PARAM_YEAR), args.getInt(PARAM_MONTH) - 1, args.getInt(PARAM_DAY))
        // A null or empty title leaves the dialog without a title of its own.
        args.getString(PARAM_TITLE)?.takeIf { it.isNotEmpty() }?.let { dialog.setTitle(it) }
        // Limits are epoch milliseconds taken from the DateTime; an absent key leaves the picker's
        // own limit in place.
        if (args.containsKey(PARAM_MIN_DATE)) dialog.datePicker.minDate = args.getLong(PARAM_MIN_DATE)
        if (args.containsKey(PARAM_MAX_DATE)) dialog.datePicker.maxDate = args.getLong(PARAM_MAX_DATE)
        return dialog
    }

    companion object {
        private const val PARAM_DIALOG_ID = "PARAM_DIALOG_ID"
        private const val PARAM_TITLE = "PARAM_TITLE"
        private const val PARAM_YEAR = "PARAM_YEAR"
        private const val PARAM_MONTH = "PARAM_MONTH"
        private const val PARAM_DAY = "PARAM_DAY"
        private const val PARAM_MIN_DATE = "PARAM_MIN_DATE"
        private const val PARAM_MAX_DATE = "PARAM_MAX_DATE"

        fun newInstance(dialogId: Int, title: String, year: Int, month: Int, day: Int, minDate: DateTime?, maxDate: DateTime?) =
            DatePickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(PARAM_DIALOG_ID, dialogId)
                    putString(PARAM_TITLE, title)
                    putInt(PARAM_YEAR, year)
                    putInt(PARAM_MONTH, month)
                    putInt(PARAM_DAY, day)
                    minDate?.let { putLong(PARAM_MIN_DATE, it.millis) }
                    maxDate?.let { putLong(PARAM_MAX_DATE, it.millis) }
                }
            }
    }
}
