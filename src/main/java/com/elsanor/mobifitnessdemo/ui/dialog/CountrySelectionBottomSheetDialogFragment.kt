package com.elsanor.mobifitnessdemo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.api.models.PhoneMask
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Pick the phone's country; its ISO code goes to the parent fragment with the request code. */
class CountrySelectionBottomSheetDialogFragment : BottomSheetDialogFragment() {

    interface OnFragmentListener {
        fun onSingleChoiceDialogResult(requestCode: Int, isoCode: String)
    }

    companion object {
        private const val ARG_REQUEST_CODE = "arg_request_code"

        fun newInstance(requestCode: Int) =
            CountrySelectionBottomSheetDialogFragment().apply { arguments = Bundle().apply { putInt(ARG_REQUEST_CODE, requestCode) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_single_choice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val codes = PhoneMask.COUNTRIES.keys.toList()
        view.findViewById<ListView>(R.id.singleChoiceListView).apply {
            adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, codes.map { "$it ${PhoneMask.COUNTRIES[it]}" })
            setOnItemClickListener { _, _, position, _ ->
                (parentFragment as? OnFragmentListener)?.onSingleChoiceDialogResult(requireArguments().getInt(ARG_REQUEST_CODE), codes[position])
                dismiss()
            }
        }
    }
}
