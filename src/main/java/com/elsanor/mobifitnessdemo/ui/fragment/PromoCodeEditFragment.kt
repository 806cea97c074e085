/*
 * Lets the user enter, clear or confirm a promo code, and closes the host activity with a result
 * once the presenter reports the outcome. When the screen is ready, the presenter is seeded with
 * an id from the arguments. It may push a code back through onDataChanged, and it receives every
 * confirmation through confirmPromoCode, whether from the keyboard send action, the confirm button
 * or the reset menu item. The text field is looked up by id on each use rather than stored, and a
 * text watcher shows the clear icon only while the field holds text.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.PromoCodeEditPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PromoCodeEditView
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.utils.KeyboardHelper
import com.elsanor.mobifitnessdemo.ui.widgets.AppIconView
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialEditText4
import com.elsanor.mobifitnessdemo.utils.getParamId

class PromoCodeEditFragment : DesignMvpFragment<PromoCodeEditView, PromoCodeEditPresenter>(), PromoCodeEditView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper is given this fragment as both fragment and lifecycle owner, and no reference
        // to it is kept here.
        KeyboardHelper().setFragment(this).setLifecycleOwner(this)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Reuses the schedule filter menu, and only its menu_reset item is handled below.
        inflater.inflate(R.menu.schedule_filter_activity_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_reset) {
            requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).text?.clear()
            // Reset both empties the field and confirms an empty code, so the presenter receives
            // an empty string rather than the previous value.
            presenter.confirmPromoCode("")
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the keyboard's action key report IME_ACTION_SEND, which is the only action the
        // editor listener below reacts to.
        requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).imeOptions = EditorInfo.IME_ACTION_SEND
        requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing "A" makes the icon visible. Clearing the text hides it again, including a
                // clear done through the icon itself, because clear() on the Editable also fires
                // this callback.
                requireView().findViewById<AppIconView>(R.id.promoCodeEditClearView).visibility =
                    if (s.isNullOrEmpty().not()) View.VISIBLE else View.GONE
            }

        })
        // Returning true consumes the send action. Any other action returns false, so default
        // handling still runs.
        requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).clearFocus()
                presenter.confirmPromoCode(fieldPromoCode)
                true
            } else {
                false
            }
        }
        requireView().findViewById<AppIconView>(R.id.promoCodeEditClearView).setOnClickListener {
            requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).text?.clear()
        }
        requireView().findViewById<AppMaterialButton>(R.id.promoCodeEditConfirmButton).setOnClickListener {
            presenter.confirmPromoCode(fieldPromoCode)
        }
    }

    /**
     * Trimmed on every read, so "  ABC " is confirmed as "ABC". A null Editable gives an empty
     * string.
     */
    private val fieldPromoCode: String
        get() = requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).text?.toString()?.trim() ?: ""

    override fun onScreenReady() {
        super.onScreenReady()
        // With no param id in the arguments, the presenter is given an empty string.
        presenter.setData(arguments?.getParamId() ?: "")
    }

    override fun onDataChanged(promoCode: String) {
        // Only an empty or whitespace-only field is overwritten, so text the user has already
        // typed is kept when the presenter reports a code.
        if (requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).text.isNullOrBlank()) {
            requireView().findViewById<AppMaterialEditText4>(R.id.promoCodeEditField).setText(promoCode)
        }
    }

    override fun finishWithResult(success: Boolean) {
        // With no attached activity, ?. skips both setting the result and finishing.
        activity?.setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        activity?.finish()
    }

    override fun getComponentName() = COMPONENT_NAME

    override fun getCanvasLayoutId(variant: String) = R.layout.component_promo_code_edit_canvas

    override fun getCardsLayoutId(variant: String) = R.layout.component_promo_code_edit_cards

    companion object {
        private const val COMPONENT_NAME = "payment_promocode_confirmation"

        /**
         * Arguments start from the screen bundle and putAll then copies paramBundle over it, so a
         * key present in both takes the value from paramBundle.
         */
        fun newInstance(screen: String, paramBundle: Bundle? = null) = PromoCodeEditFragment().apply {
            arguments = DesignFragment.getArgBundle(screen).apply {
                if (paramBundle != null) putAll(paramBundle)
            }
        }
    }
}
