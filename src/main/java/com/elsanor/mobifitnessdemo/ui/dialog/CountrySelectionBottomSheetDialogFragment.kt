/*
 * Loads the phone masks from ShoppingLogic and adds one tappable text row per mask to the plain
 * vertical LinearLayout that onCreateView returns. Each row is labelled with the mask's title and
 * the part of the mask before its first bracket. A tap sends that mask's ISO code to the listener,
 * with the request code stored by newInstance, and then closes the sheet. Injection in onAttach
 * fills shoppingLogic before onViewCreated subscribes to it.
 */
package com.elsanor.mobifitnessdemo.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** The countries with their phone codes; the one picked goes to the parent fragment as its ISO code. */
class CountrySelectionBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Only the parent fragment is asked; a parent that does not implement this gets no result, but
     * the sheet still closes.
     */
    interface OnFragmentListener {
        fun onSingleChoiceDialogResult(requestCode: Int, isoCode: String)
    }

    @Inject
    lateinit var shoppingLogic: ShoppingLogic

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so shoppingLogic is set before any later lifecycle
        // step reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shoppingLogic.getPhoneMasks().handleThreads().subscribe({ masks ->
            masks.forEach { mask ->
                (view as LinearLayout).addView(AppTextView4(view.context).apply {
                    // Example: a mask '+7 (999) 999-99-99' titled 'Russia' shows as 'Russia +7'; a
                    // mask with no '(' is shown whole, because substringBefore then returns the
                    // whole string.
                    text = "${mask.title} ${mask.mask.substringBefore('(').trim()}"
                    setPadding(32, 24, 32, 24)
                    setOnClickListener {
                        (parentFragment as? OnFragmentListener)?.onSingleChoiceDialogResult(requireArguments().getInt(ARG_REQUEST_CODE), mask.isoCode)
                        dismiss()
                    }
                })
            }
        }, {})
    }

    companion object {
        private const val ARG_REQUEST_CODE = "arg_request_code"

        fun newInstance(requestCode: Int) = CountrySelectionBottomSheetDialogFragment().apply {
            arguments = Bundle().apply { putInt(ARG_REQUEST_CODE, requestCode) }
        }
    }
}
