/*
 * Shows one personal-training service: its title, an optional price and a description, with a
 * button to choose it. When the screen is ready, the "id" argument goes to the presenter, whose
 * result arrives in onDataLoaded and fills the views. Choosing sends the same id back to the
 * presenter. A confirmed selection finishes the host activity with RESULT_OK.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSkuDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSkuDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.ui.common.DesignMvpFragment
import com.elsanor.mobifitnessdemo.ui.widgets.AppMaterialButton
import com.elsanor.mobifitnessdemo.ui.widgets.AppTextView4
import com.elsanor.mobifitnessdemo.ui.widgets.setTextOrHide

class PersonalTrainingSkuDetailsFragment : DesignMvpFragment<PersonalTrainingSkuDetailsView, PersonalTrainingSkuDetailsPresenter>(), PersonalTrainingSkuDetailsView {

    /**
     * Assigned in onViewCreated. onDataLoaded hides it when the description is blank.
     */
    private lateinit var personalTrainingSkuDescriptionContainer: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        personalTrainingSkuDescriptionContainer = view.findViewById(R.id.personalTrainingSkuDescriptionContainer)
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // No request is made if the arguments lack an id, so the views stay unfilled.
        arguments?.getString(ARG_ID)?.let {
            presenter.getData(it)
        }
    }

    override fun getComponentName(): String = "personal_training_services_detail"

    override fun getCanvasLayoutId(variant: String): Int = R.layout.component_personal_training_sku_details

    override fun getCardsLayoutId(variant: String): Int = R.layout.component_personal_training_sku_details_cards

    override fun onDataLoaded(data: PersonalTrainingViewModel.Sku) {
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSkuTitle).text = data.title
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSkuPrice).setTextOrHide(data.priceText)
        requireView().findViewById<AppTextView4>(R.id.personalTrainingSkuDescription).text = data.description
        // The description text is set even when blank. Only its container's visibility decides
        // whether it shows.
        personalTrainingSkuDescriptionContainer.visibility = if (data.description.isNotBlank()) View.VISIBLE else View.GONE
        // The listener is reattached on every load, replacing the previous one. It reads the id
        // from arguments at tap time rather than from the loaded data.
        requireView().findViewById<AppMaterialButton>(R.id.personalTrainingSkuSelect).setOnClickListener {
            arguments?.getString(ARG_ID)?.let { presenter.selectSku(it) }
        }
    }

    /**
     * Called after the presenter confirms the choice. The activity closes with RESULT_OK for its
     * caller.
     */
    override fun onSkuSelected() {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    companion object {
        private const val ARG_ID = "id"

        fun newInstance(
                screen: String,
                bundle: Bundle? = null
        ) = PersonalTrainingSkuDetailsFragment().apply {
            // Copies the optional bundle over the design arguments for screen. Passing the output
            // of withId here supplies the "id" key.
            arguments = DesignFragment.getArgBundle(screen).apply { bundle?.let { putAll(it) } }
        }

        /**
         * Writes the id under the same key that onScreenReady and the select button read. It uses
         * the given bundle, or a new one when null, and returns that bundle for passing to
         * newInstance.
         */
        fun withId(bundle: Bundle? = null, id: String): Bundle = (bundle ?: Bundle()).apply {
            putString(ARG_ID, id)
        }
    }
}
