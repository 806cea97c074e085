/*
 * Inflates a layout holding a title, a message and a single-choice list, fills them from the
 * arguments stored by newInstance, and marks the preselected item. A tap sends the tapped
 * position, which is the index into the items list given to newInstance, to the listener and then
 * closes the sheet. Because the sheet is dismissed on the first tap, each showing yields at most
 * one result.
 */
package com.elsanor.mobifitnessdemo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.isVisible
import com.elsanor.mobifitnessdemo.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Pick one of the items; the choice goes to the parent fragment, else to the activity, with the request code.
 */
class SingleChoiceBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * When neither the parent fragment nor the activity implements this, a tap only closes the
     * sheet.
     */
    interface OnFragmentListener {
        fun onSingleChoiceDialogResult(requestCode: Int, which: Int)
    }

    companion object {
        private const val ARG_REQUEST_CODE = "arg_request_code"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_CHECKED_ITEM = "arg_checked_item"
        private const val ARG_ITEMS = "arg_items"

        fun newInstance(requestCode: Int, title: String?, message: String?, checkedItem: Int, items: List<String>) =
            SingleChoiceBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_REQUEST_CODE, requestCode)
                    // A null title or message is stored as null and hidden in onViewCreated, the
                    // same as an empty one.
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                    putInt(ARG_CHECKED_ITEM, checkedItem)
                    // Stored as an array and read back with getStringArray; orEmpty in
                    // onViewCreated turns a missing array into an empty list.
                    putStringArray(ARG_ITEMS, items.toTypedArray())
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_single_choice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.singleChoiceTitleView).apply {
            text = args.getString(ARG_TITLE)
            isVisible = !text.isNullOrEmpty()
        }
        view.findViewById<TextView>(R.id.singleChoiceMessageView).apply {
            text = args.getString(ARG_MESSAGE)
            isVisible = !text.isNullOrEmpty()
        }
        view.findViewById<ListView>(R.id.singleChoiceListView).apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
            adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_single_choice, args.getStringArray(ARG_ITEMS).orEmpty())
            // checkedItem is a position in items; the row at that position starts selected.
            setItemChecked(args.getInt(ARG_CHECKED_ITEM), true)
            setOnItemClickListener { _, _, position, _ ->
                val listener = parentFragment as? OnFragmentListener ?: activity as? OnFragmentListener
                listener?.onSingleChoiceDialogResult(args.getInt(ARG_REQUEST_CODE), position)
                dismiss()
            }
        }
    }
}
