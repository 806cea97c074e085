/*
 * Shows a single-choice list dialog built from its fragment arguments and reports the tapped index
 * back to whichever host implements OnFragmentListener. newInstance packs the dialog id, the item
 * labels and the preselected index into a Bundle, and the param getters read them back when the
 * dialog is built. Tapping a row reports the index and closes the dialog. Cancel only dismisses,
 * so the host gets no callback.
 */
package com.elsanor.mobifitnessdemo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import com.elsanor.mobifitnessdemo.R

class SingleChoiceDialogFragment : DesignDialogFragment() {

    interface OnFragmentListener {
        fun onSingleChoiceDialogResult(dialogId: Int, item: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val adapter: ArrayAdapter<String> = DesignArrayAdapter(context, R.layout.design_single_choice_dialog_item, paramItems)
        // There is no OK button, so a selection takes effect at once. The -1 from
        // paramSelectedItem follows the AlertDialog rule that it means no row is pre-checked.
        return AlertDialog.Builder(context)
                .setSingleChoiceItems(adapter, paramSelectedItem) { _, which ->
                    onItemClicked(which)
                    dismiss()
                }
                .setNegativeButton(R.string.cancel) { _, _ -> dismiss() }
                .create()
    }

    private fun onItemClicked(item: Int) {
        // The activity is checked first, so it gets the result even when the parent or target
        // fragment also implements the interface. If no host implements it, the tap is silently
        // dropped.
        val listener = activity as? OnFragmentListener
                ?: parentFragment as? OnFragmentListener
                ?: targetFragment as? OnFragmentListener
                ?: return

        listener.onSingleChoiceDialogResult(paramDialogId, item)
    }

    private val paramItems: List<String>
        get() = arguments?.getStringArrayList(PARAM_ITEMS) ?: emptyList()

    /**
     * The -1 applies only when there are no arguments at all. With arguments but no key,
     * Bundle.getInt returns 0, which pre-checks the first row.
     */
    private val paramSelectedItem: Int
        get() = arguments?.getInt(PARAM_SELECTED_ITEM) ?: -1

    private val paramDialogId: Int
        get() = arguments?.getInt(PARAM_DIALOG_ID) ?: 0

    /**
     * Each row view from the base adapter goes through withPalette before it is shown.
     */
    inner class DesignArrayAdapter(context: Context, resource: Int, items: List<String>) : ArrayAdapter<String>(context, resource, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return super.getView(position, convertView, parent).withPalette()
        }
    }

    companion object {
        private const val PARAM_DIALOG_ID = "PARAM_DIALOG_ID"
        private const val PARAM_ITEMS = "PARAM_ITEMS"
        private const val PARAM_SELECTED_ITEM = "PARAM_SELECTED_ITEM"
        fun newInstance(dialogId: Int, items: List<String>, selectedItem: Int): SingleChoiceDialogFragment {
            val fragment = SingleChoiceDialogFragment()
            val bundle = Bundle()
            bundle.putInt(PARAM_DIALOG_ID, dialogId)
            // A copy is made because Bundle stores only ArrayList.
            bundle.putStringArrayList(PARAM_ITEMS, ArrayList(items))
            bundle.putInt(PARAM_SELECTED_ITEM, selectedItem)
            fragment.arguments = bundle
            return fragment
        }
    }

}
